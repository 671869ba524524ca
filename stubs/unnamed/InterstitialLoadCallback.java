// Stand-in for the mobile ads SDK's interstitial load callback (the SDK is not served).
package unnamed;

public abstract class InterstitialLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }
}
