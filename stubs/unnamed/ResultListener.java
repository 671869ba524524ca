// Stand-in for the ads SDK's result listener interface.
package unnamed;

public interface ResultListener {
    void onResult(Object value);
}
