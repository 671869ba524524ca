// Stand-in for the mobile ads SDK's ad listener (the SDK is not served).
package unnamed;

public abstract class AdListener {
    public void onAdFailedToLoad(AdLoadError error) {
    }
}
