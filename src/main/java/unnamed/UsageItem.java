package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One row of the usage grid: an app's label, icon and foreground time.
 */
public class UsageItem {
    public String label;
    public Drawable icon;
    /**
     * Foreground time in milliseconds. The grid shows it in whole minutes.
     */
    public long usageMillis;

    public UsageItem(String label, Drawable icon, long usageMillis) {
        this.label = label;
        this.icon = icon;
        this.usageMillis = usageMillis;
    }
}
