// Stand-in for the mobile ads SDK's base ad view (the SDK is not served). Loading needs no
// network: the view shows a plain grey placeholder with the word "Ad" at the ad size.
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdViewBase extends FrameLayout {
    public AdSize adSize;

    public AdViewBase(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Ignored here; the SDK keeps this id and needs it before loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.GRAY);
        removeAllViews();
        addView(placeholder, new FrameLayout.LayoutParams(
                Math.round(adSize.width * density), Math.round(adSize.height * density), Gravity.CENTER));
    }
}
