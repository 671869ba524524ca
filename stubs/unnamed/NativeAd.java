// Stand-in for the mobile ads SDK's native ad (the SDK is not served). No network: the ad carries
// plain texts and a plain grey icon; destroy() releases nothing, as the ad holds nothing.
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class NativeAd {
    public final String adUnitId;
    public final Image icon = new Image(new ColorDrawable(Color.GRAY));

    NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void destroy() {
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return "Advertiser";
    }

    /** The ad's image. */
    public static final class Image {
        public final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    /** Receives a loaded native ad. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
