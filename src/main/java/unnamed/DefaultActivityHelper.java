/*
 * Concrete ActivityLifecycleHelper that only hands its activity to the base constructor.
 */
package unnamed;

import android.app.Activity;

public final class DefaultActivityHelper extends ActivityLifecycleHelper {

  public DefaultActivityHelper(Activity activity) {
    super(activity);
  }
}
