// Stand-in for the mobile ads SDK's native ad (the SDK is not served; known only by this name).
// No network: the ad carries plain texts and a plain grey icon. e() headline, c() body,
// d() call to action, f() icon, g() price, j() store, i() star rating, b() advertiser;
// a() destroys the ad, which holds nothing to release.
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class gd1 {
    public final String adUnitId;
    public final b icon = new b(new ColorDrawable(Color.GRAY));

    gd1(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a() {
    }

    public String e() {
        return "Ad";
    }

    public String c() {
        return "Ad unit " + adUnitId;
    }

    public String d() {
        return "Open";
    }

    public b f() {
        return icon;
    }

    public String g() {
        return null;
    }

    public String j() {
        return null;
    }

    public Double i() {
        return null;
    }

    public String b() {
        return "Advertiser";
    }

    /** The ad's image; a() gives its drawable. */
    public static final class b {
        public final Drawable drawable;

        b(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }
    }

    /** Receives a loaded native ad. */
    public interface c {
        void a(gd1 nativeAd);
    }
}
