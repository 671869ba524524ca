// Stand-in for the mobile ads SDK's interstitial ad (the SDK is not served). No network: a load
// with an ad unit id succeeds on the main looper; showing reports shown, then dismissed, so the
// caller's flow goes on.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class InterstitialAd {
    public FullScreenAdCallback callback;


    public static void load(Context context, String adUnitId, AdRequest request, InterstitialLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                loadCallback.onAdFailedToLoad(new AdLoadError("Missing ad unit id"));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing is drawn here; the SDK shows the ad full screen over the activity.
     */
    public void show(Activity activity) {
        final FullScreenAdCallback cb = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cb == null) {
                return;
            }
            cb.onAdShowedFullScreenContent();
            cb.onAdDismissedFullScreenContent();
        });
    }
}
