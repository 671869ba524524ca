// Stand-in for the SDK's per-activity lifecycle helper base, made for the activity it serves.
package unnamed;

import android.app.Activity;

public class ActivityLifecycleHelper {
    public ActivityLifecycleHelper(Activity activity) {
    }
}
