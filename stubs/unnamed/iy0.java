// Stand-in for the mobile ads SDK's ad listener (the SDK is not served; known only by this name).
// e(error): the ad failed to load.
package unnamed;

public abstract class iy0 {
    public void e(AdLoadError error) {
    }
}
