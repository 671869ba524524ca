// Stand-in for the mobile ads SDK's ad size (the SDK is not served): a width and height in dp.
package unnamed;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as the given width in dp; its height grows with the width, 50..90 dp. */
    public static AdSize getAdaptiveSize(Context context, int widthDp) {
        return new AdSize(widthDp, Math.max(50, Math.min(90, Math.round(widthDp * 0.15f))));
    }
}
