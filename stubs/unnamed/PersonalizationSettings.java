// Stand-in for the ads SDK's personalization settings store, kept in its own SharedPreferences file.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

public final class PersonalizationSettings {
    private final SharedPreferences prefs;

    private PersonalizationSettings(Context context) {
        prefs = context.getSharedPreferences("ads_personalization", Context.MODE_PRIVATE);
    }

    public static PersonalizationSettings getInstance(Context context) {
        return new PersonalizationSettings(context);
    }

    public void setEnabled(boolean enabled) throws IOException {
        if (!prefs.edit().putBoolean("paid_personalization_enabled", enabled).commit()) {
            throw new IOException("Could not store the personalization setting");
        }
    }
}
