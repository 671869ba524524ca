package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity that applies the default theme unless a custom one is on, and can launch with
 * callbacks.
 */
public class CallbackActivity extends Activity {

  /**
   * Interface to be implemented by the callback that should be invoked when the target activity is created.
   */
  public interface ActivityCallback<T extends Activity> {

    void onActivity(T activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState){
    if (!ThemeUtils.isCustomThemeEnabled(this)) {
      // The theme must be set before super.onCreate, or it won't apply to the window.
      setTheme(Themes.DEFAULT_THEME);
    }
    super.onCreate(savedInstanceState);
  }

  /**
   * Registers a one-shot callback for the creation of an activity of the given class, then
   * launches that activity.
   */
  public void startActivity(final Class activityClass, final CallbackRegistry registry,
                               final ActivityCallback callback) {
    // The callback runs once, for the first created activity of the class, then unregisters
    // itself.
    registry.register(new LifecycleCallback() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activityClass.isInstance(activity)) {
          callback.onActivity(activity);
          registry.unregister(this);
        }
      }
    });
    // Registration comes before launch so the creation event is not missed.
    startActivity(new Intent(this, activityClass));
  }
}
