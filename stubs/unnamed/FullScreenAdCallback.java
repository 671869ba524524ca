// Stand-in for the mobile ads SDK's full-screen content callback (the SDK is not served).
package unnamed;

public abstract class FullScreenAdCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdShowError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
