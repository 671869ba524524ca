// Stand-in for the ads SDK's bundle filler interface: writes its values into a request Bundle.
package unnamed;

public interface BundleFiller {
    void fill(Object bundleInterface);
}
