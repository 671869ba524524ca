package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Ad unit ids (placeholders) and the network check every screen makes before loading ads.
 */
public class AdConfig {
    public static final String bannerAdUnitId = "test-banner-ad-unit";
    public static final String interstitialAdUnitId = "test-interstitial-ad-unit";
    public static final String nativeAdUnitId = "test-native-ad-unit";

    public static boolean isNetworkAvailable(Context context) {
        // Needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, read as offline. Connected means the link is up, not that
        // the internet can be reached.
        return info != null && info.isConnected();
    }
}
