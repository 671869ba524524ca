package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags ("001b" pro, "00q" store install, "00a" consent required, "00wq" consent form
 * shown), kept in one SharedPreferences file. init is called with the application context before
 * getInstance is used.
 */
public class AppPreferences {
    private static AppPreferences instance;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /** Each screen calls this in onCreate; the context hands back the same cached file each time. */
    public static void init(Context context) {
        // Replaces the instance on every call; getInstance returns null before the first.
        instance = new AppPreferences(context);
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes in the background, and the new value can be read at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}
