package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The saved charging look: photo path and its Base64 copy, theme id and variant, and the wave's
 * amplitude, length and speed. Written by Setting_Wave_Activity, read by the main screen, the
 * charging screens and the image list. Empty path and photo mean the bundled photo is shown.
 */
public class BatteryInfo {
    /**
     * A file of its own, separate from AppPreferences' file.
     */
    private final SharedPreferences preferences;

    public BatteryInfo(Context context) {
        preferences = context.getSharedPreferences("battery_info", Context.MODE_PRIVATE);
    }

    public String getImagePath() {
        return preferences.getString("image_path", "");
    }

    public void setImagePath(String path) {
        // apply returns at once; later reads in this process already see the new value.
        preferences.edit().putString("image_path", path).apply();
    }

    public String getImageBase64() {
        return preferences.getString("image_base64", "");
    }

    public void setImageBase64(String image) {
        preferences.edit().putString("image_base64", image).apply();
    }

    public String getThemeId() {
        // Theme "1" when none is saved, which opens the first charging screen.
        return preferences.getString("theme_id", "1");
    }

    public void setThemeId(String themeId) {
        preferences.edit().putString("theme_id", themeId).apply();
    }

    public int getThemeVariant() {
        return preferences.getInt("theme_variant", 0);
    }

    public void setThemeVariant(int variant) {
        preferences.edit().putInt("theme_variant", variant).apply();
    }

    public int getAmplitude() {
        // The defaults 20, 650 and 20 hold until values are saved under these keys.
        return preferences.getInt("amplitude", 20);
    }

    public void setAmplitude(int amplitude) {
        preferences.edit().putInt("amplitude", amplitude).apply();
    }

    public int getLength() {
        return preferences.getInt("length", 650);
    }

    public void setLength(int length) {
        preferences.edit().putInt("length", length).apply();
    }

    public int getSpeed() {
        return preferences.getInt("speed", 20);
    }

    public void setSpeed(int speed) {
        preferences.edit().putInt("speed", speed).apply();
    }

    public int getBodyColor() {
        // The defaults white, green and white hold until these keys are written.
        return preferences.getInt("body_color", Color.WHITE);
    }

    public int getFillColor() {
        return preferences.getInt("fill_color", Color.GREEN);
    }

    public int getTipColor() {
        return preferences.getInt("tip_color", Color.WHITE);
    }
}
