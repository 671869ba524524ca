// Stand-in for the mobile ads SDK's ad load error (the SDK is not served).
package unnamed;

public final class AdLoadError {
    public AdLoadError(String message) {
    }
}
