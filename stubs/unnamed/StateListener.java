// Stand-in for the SDK's on/off state listener.
package unnamed;

public interface StateListener {
    void onStateChanged(boolean active);
}
