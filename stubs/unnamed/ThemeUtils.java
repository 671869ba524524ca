// Stand-in for the SDK's theme helpers.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeUtils {
    private ThemeUtils() {}

    /** True when the activity's manifest entry (or its application) names a theme of its own. */
    public static boolean isCustomThemeEnabled(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        try {
            return context.getPackageManager()
                    .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource() != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
