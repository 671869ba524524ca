/*
 * Robolectric tests, using native graphics, that follow the chain from a charger connecting to the
 * themed charging screen. plugIn saves a 200×100 red PNG and its path and theme id through
 * BatteryInfo, connects ChargingListenerService, broadcasts ACTION_POWER_CONNECTED and returns the
 * activity the app started. openAt checks that intent, builds the screen from it and sends a
 * battery level. The listener must be connected before the broadcast; once it is disconnected,
 * nothing starts and no charge is counted.
 */
package com.synorel.batterychargingphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.BatteryInfo;
import unnamed.BatteryLevelDrawable;
import unnamed.BatteryUtils;

/** Charging start: power connects while the listener is connected -> the saved theme's screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChargingStartTest {
    /**
     * Application whose started-activity queue plugIn reads after the broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Saves a red photo and the theme, connects the listener and plugs the charger in. */
    private Intent plugIn(String theme) throws Exception {
        File photo = new File(app.getExternalFilesDir(null), "3_2_1.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            // A uniform red fill lets a single pixel check confirm the screen shows this photo,
            // whatever scaling is applied.
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BatteryInfo info = new BatteryInfo(app);
        info.setImagePath(photo.getAbsolutePath());
        info.setThemeId(theme);
        ChargingListenerService service = Robolectric.setupService(ChargingListenerService.class);
        // Connection comes before the broadcast; the last test shows a disconnected listener
        // ignores POWER_CONNECTED.
        service.onListenerConnected();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Idling delivers the broadcast so that the start intent exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the started screen and sends it a battery broadcast at the given level. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openAt(Intent started, Class<T> screen, int level) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when a non-activity context starts an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        // Only EXTRA_LEVEL is sent. Level 57 maps to drawable level 5700, which is the percentage
        // times 100 on the 0 to 10000 drawable scale.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void themeThreeOpensThirdScreenWithThePhotoAtTheBatteryLevel() throws Exception {
        Indicator_Screen_ThirdActivity screen = openAt(plugIn("3"), Indicator_Screen_ThirdActivity.class, 57);
        // One power connection records exactly one charge.
        assertEquals(1, BatteryUtils.getChargeCount(app));
        BatteryLevelDrawable wave = (BatteryLevelDrawable) screen.chargingImage.getDrawable();
        Bitmap photo = ((BitmapDrawable) wave.photo).getBitmap();
        // The saved photo is 200 pixels wide, but the drawable holds a 1080-wide bitmap, so the
        // photo is scaled before display.
        assertEquals(1080, photo.getWidth());
        assertEquals(Color.RED, photo.getPixel(10, 10));
        assertEquals(5700, wave.getLevel());
        assertEquals("57", screen.batteryText.getText().toString());
    }

    @Test
    public void themeOneOpensFirstScreen() throws Exception {
        Indicator_ScreenActivity screen = openAt(plugIn("1"), Indicator_ScreenActivity.class, 40);
        assertEquals(4000, screen.levelDrawable.getLevel());
    }

    @Test
    public void themeTwoOpensSecondScreen() throws Exception {
        Indicator_Screen_SecondActivity screen = openAt(plugIn("2"), Indicator_Screen_SecondActivity.class, 40);
        assertEquals(4000, screen.levelDrawable.getLevel());
        assertEquals("40%", screen.percentText.getText().toString());
    }

    @Test
    public void themeFourOpensFourthScreen() throws Exception {
        Indicator_Screen_FourthActivity screen = openAt(plugIn("4"), Indicator_Screen_FourthActivity.class, 40);
        assertEquals(4000, screen.levelDrawable.getLevel());
        assertEquals("40%", ((TextView) screen.findViewById(R.id.percentage_tx)).getText().toString());
        // A second reading of 100 must reach the maximum drawable level of 10000 and a leaf
        // progress of 100.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10000, screen.levelDrawable.getLevel()); // full shows full
        assertEquals(100, screen.leafView.progress);
    }

    @Test
    public void unknownThemeOpensFirstScreen() throws Exception {
        // "one" is not a recognized theme id, so the first screen is the fallback.
        assertEquals(Indicator_ScreenActivity.class.getName(), plugIn("one").getComponent().getClassName());
    }

    @Test
    public void nothingOpensOnceTheListenerIsDisconnected() {
        ChargingListenerService service = Robolectric.setupService(ChargingListenerService.class);
        service.onListenerConnected();
        // Disconnecting after connecting must stop the service from reacting to later charger
        // events.
        service.onListenerDisconnected();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, BatteryUtils.getChargeCount(app));
    }
}
