// Stand-in for the SDK's per-activity lifecycle helper base: holds the activity it serves.
package unnamed;

import android.app.Activity;

public class ActivityLifecycleHelper {
    public final Activity activity;

    public ActivityLifecycleHelper(Activity activity) {
        this.activity = activity;
    }
}
