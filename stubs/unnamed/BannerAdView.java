// Stand-in for the mobile ads SDK's banner view (the SDK is not served); see AdViewBase.
package unnamed;

import android.content.Context;

public final class BannerAdView extends AdViewBase {
    public BannerAdView(Context context) {
        super(context);
    }
}
