package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Values handed from one screen to the next: the cropped photo (theme select -> editor), the
 * picked theme and its variant, the saved image path (editor -> wave settings) and the mode the
 * wave settings screen was opened in (0 from the editor, 1 from the main screen).
 */
public class AppState {
    /**
     * These statics last only as long as the process; a recreated process starts again from these
     * defaults.
     */
    public static Bitmap backgroundBitmap;
    public static Drawable stickerDrawable;
    public static String settingText = "";
    /** "one" until a theme is picked, as in Setting_Wave_Activity. */
    public static String themeId = "one";
    public static int themeVariant = 0;
    /**
     * Empty until a screen sets it.
     */
    public static String imagePath = "";
    public static int mode = 0;
}
