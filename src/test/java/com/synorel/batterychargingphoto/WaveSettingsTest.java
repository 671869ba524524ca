/*
 * Checks the wave settings screen against a theme-2 photo saved in the app folder. It covers which
 * layout the screen shows, that its preview drawable uses the sliders' starting values, that a
 * drag redraws the wave, and that saving stores amplitude, length and speed. The first test lets
 * the photo load on a background thread and polls the main looper until the drawable appears. The
 * second keeps that load from ever running, to check what closing the screen does to the pending
 * task and its progress dialog. draw renders a drawable into a 100 by 150 bitmap so pixels can be
 * compared.
 */
package com.synorel.batterychargingphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.synorel.batterychargingphoto.view.SeekView;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppState;
import unnamed.BatteryInfo;
import unnamed.BatteryLevelDrawable;

/** The wave settings screen after the editor saved a theme-2 image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaveSettingsTest {

    private static Bitmap draw(BatteryLevelDrawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 100, 150);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void previewSlidersAndSave() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the lifecycle initializer so the process lifecycle owner tracks this screen as
        // it would after an app start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, context.getPackageName() + ".lifecycle-process");
        // What CreateImageActivity leaves behind: a saved "<theme>_<variant>_<time>.png" and mode 0.
        File folder = new File(context.getExternalFilesDir(null), context.getString(R.string.app_name));
        folder.mkdirs();
        File png = new File(folder, "2_1_1700000000000.png");
        Bitmap photo = Bitmap.createBitmap(300, 450, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the screen is built, which picks its layout and photo from these fields.
        AppState.themeId = "2";
        AppState.themeVariant = 1;
        AppState.imagePath = png.getAbsolutePath();
        AppState.mode = 0;

        Setting_Wave_Activity activity = Robolectric.buildActivity(Setting_Wave_Activity.class).setup().get();
        // The photo loads off the main thread, so each pass sleeps 50 ms of real time and then
        // idles the main looper to deliver the result; 100 passes allow about five seconds before
        // the assertions run regardless.
        for (int i = 0; i < 100 && activity.batteryDrawable == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The theme-2 layout, with the photo inside the wave drawable in its centre circle.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.theme_2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.theme_1).getVisibility());
        assertSame(activity.batteryDrawable, ((ImageView) activity.findViewById(R.id.center_circle)).getDrawable());
        // The preview shows the sliders' starting wave, and that is what an untouched slider saves.
        SeekView length = activity.findViewById(R.id.Wave_length), speed = activity.findViewById(R.id.Wave_Speed);
        // The drawable's length is ten times the slider value and its speed equals it; with the
        // sliders untouched, the stored values checked below match these.
        assertEquals(length.value * 10, activity.batteryDrawable.length);
        assertEquals(speed.value, activity.batteryDrawable.speed);
        Bitmap before = draw(activity.batteryDrawable);
        // Pixel (50, 145) lies near the bottom and shows the plain blue photo; (50, 3) near the
        // top differs, so the wave splits the two.
        assertEquals(Color.BLUE, before.getPixel(50, 145));
        assertNotEquals(Color.BLUE, before.getPixel(50, 3));

        // Dragging the amplitude slider to its end and releasing redraws the wave.
        View amplitude = activity.findViewById(R.id.Wave_Amplitude);
        // The drag runs along the vertical middle from the left edge to the full width and ends
        // with ACTION_UP; the slider's top end sets the amplitude field to 100.
        float y = amplitude.getHeight() / 2f;
        amplitude.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        amplitude.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, amplitude.getWidth(), y, 0));
        amplitude.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, amplitude.getWidth(), y, 0));
        assertEquals(100, activity.amplitude);
        assertFalse(draw(activity.batteryDrawable).sameAs(before));

        // Save, confirm: the three values are stored and the suggestion screen follows.
        activity.findViewById(R.id.done_SAVE_BTN).performClick();
        // Confirming the dialog stores the values; a new BatteryInfo then reads them back, along
        // with theme id "2".
        ShadowDialog.getLatestDialog().findViewById(R.id.allow_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BatteryInfo info = new BatteryInfo(context);
        assertEquals(100, info.getAmplitude());
        assertEquals(length.value * 10, info.getLength());
        assertEquals(speed.value, info.getSpeed());
        assertEquals("2", info.getThemeId());
        assertEquals(SuggectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingWhileThePhotoLoadsEndsTheTaskAndItsDialog() {
        // An executor that drops every task keeps the load pending, so its progress dialog is
        // still showing when the screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the photo is still loading
        ActivityController<Setting_Wave_Activity> controller = Robolectric.buildActivity(Setting_Wave_Activity.class).setup();
        Setting_Wave_Activity activity = controller.get();
        assertTrue(activity.progressDialog.isShowing());
        // Destroying must cancel the pending task and dismiss the dialog, so no dialog stays
        // showing once its activity is gone.
        controller.destroy();
        assertTrue(activity.imageLoadTask.isCancelled());
        assertFalse(activity.progressDialog.isShowing());
    }
}
