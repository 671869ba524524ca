/*
 * Writes a 120x240 PNG whose name starts with "2_", opens the preview on its path, clicks "Use
 * Image" and follows the started intent into the wave settings. There, saveSettings must store the
 * path and theme id "2" in BatteryInfo. AppState.imagePath and AppState.mode carry the choice
 * between the two screens.
 */
package com.synorel.batterychargingphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppState;
import unnamed.BatteryInfo;

/** Image preview: "Use Image" hands the image to the wave settings, whose save makes it active. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreviewTest {

    @Test
    public void useImageOpensWaveSettingsWhoseSaveMakesItActive() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first field of the name, "2", is the same value the final assertion expects as the
        // theme id.
        File image = new File(context.getExternalFilesDir(null), "2_1_1700000000000.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(120, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Runs AsyncTask work inline, so background loading finishes within the calls that start
        // it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Set to a non-zero value so the later assertion shows that the click reset it to 0.
        AppState.mode = 1;
        Intent open = new Intent(context, ImagePreviewActivity.class).putExtra("img_path", image.getPath());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, open).setup().get();

        preview.findViewById(R.id.use_image_btn).performClick();

        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(Setting_Wave_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(image.getPath(), AppState.imagePath);
        assertEquals(0, AppState.mode);

        Setting_Wave_Activity settings = Robolectric.buildActivity(Setting_Wave_Activity.class, next).setup().get();
        // Idles so the work the settings screen posted during setup has finished before saving.
        shadowOf(Looper.getMainLooper()).idle();
        settings.saveSettings();
        // A new BatteryInfo reads back whatever saveSettings stored.
        BatteryInfo info = new BatteryInfo(context);
        assertEquals(image.getPath(), info.getImagePath());
        assertEquals("2", info.getThemeId());
    }
}
