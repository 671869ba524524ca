/*
 * Drives the app under Robolectric from the launcher start through the main screen's three gates
 * and then through saving wave settings, checking which screen or dialog each step leads to. The
 * three gates are the media and camera permissions, drawing over other apps, and notification
 * listener access. Each test first sets the gates with grant, builds the activities it needs, and
 * reads started intents with next, which removes each intent it returns, so the order of calls to
 * next matters. setUp returns the process lifecycle singleton to a fresh-process state before
 * every test. The last two tests pass values into the wave screen through AppState's static
 * fields, set before that screen is built.
 */
package com.synorel.batterychargingphoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import unnamed.AppState;

/** The start, the main screen's gates and the wave settings round trip. */
@RunWith(RobolectricTestRunner.class)
public class StartGatesSettingsTest {
    /**
     * Package name used for the launch intent, the lifecycle provider authority and the listener
     * component name.
     */
    private static final String PKG = "com.synorel.batterychargingphoto";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new process starts with no activity counted; the singleton outlives each test here.
        Object owner = ProcessLifecycleOwner.get();
        // Names ending in "Sent" get Boolean true and the rest Integer 0, so the next activity
        // start counts from zero and dispatches start and resume events again.
        for (String name : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, name.endsWith("Sent") ? (Object) true : (Object) 0);
        }
        // Creating the initializer provider runs its onCreate, which hooks ProcessLifecycleOwner
        // into this application's activity callbacks as an app start would.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, PKG + ".lifecycle-process");
    }

    /**
     * Sets the gates for one test: the flags grant the two runtime permissions, the overlay
     * permission and listener access in turn. A false permissions flag grants nothing rather than
     * revoking, while the other two flags overwrite their setting either way.
     */
    private void grant(boolean permissions, boolean overlay, boolean notificationAccess) {
        if (permissions) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        }
        ShadowSettings.setCanDrawOverlays(overlay);
        // Listener access is read from this secure setting, which holds flattened component names;
        // listing the app's ChargingListenerService grants it, and an empty value leaves none.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                notificationAccess ? PKG + "/" + PKG + ".ChargingListenerService" : "");
    }

    /**
     * Pops the next activity start recorded for this activity and reports its target class name,
     * or its action for an implicit intent such as a settings screen, or null once no start is
     * left. Because each call consumes one intent, a null result right after a check proves
     * nothing else was started.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /**
     * Returns the most recently created dialog after asserting it exists and is on screen, so
     * callers can look up the button that tells which gate it belongs to.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void launcherStartReachesMainWhichShowsTheBatteryLevel() {
        grant(true, true, true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(PKG);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the paused main looper through four seconds of simulated time so any delayed
        // post from the splash screen runs; the assertions then require that it started
        // MainActivity and finished itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Nothing saved yet: the bundled photo.
        Drawable photo = ((ImageView) mainActivity.findViewById(R.id.profile_image)).getDrawable();
        assertEquals(R.drawable.main_photo_img, shadowOf(photo).getCreatedFromResId());
        // Sends a battery-changed broadcast carrying only EXTRA_LEVEL 57; after the looper idles,
        // the main screen's receiver has written the level as the plain text "57", without a
        // percent sign.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        shadowOf(getMainLooper()).idle();
        assertEquals("57", ((TextView) mainActivity.findViewById(R.id.batterypercentage)).getText().toString());
    }

    @Test
    public void missingPermissionIsRequestedAndTheGrantResumesTheFlow() {
        grant(false, false, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no permissions granted, the theme button requests both media and camera permissions
        // instead of opening its screen.
        main.findViewById(R.id.select_theme_btn).performClick();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(
                Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)));
        // Drops that intent so the following next call reports only what the result handler
        // starts.
        next(main); // the system permission prompt
        // Denied with no rationale to show: the app settings open.
        main.onRequestPermissionsResult(100, asked, new int[]{-1, -1});
        // The result is fed in directly with request code 100 and the denied value -1 for both;
        // Robolectric reports no rationale by default, so the handler opens this app's details
        // page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(main));

        grant(true, false, false);
        // Once the permissions are really granted, results of 0 (granted) let the flow go on;
        // overlay is still off, so its dialog appears rather than the theme screen.
        main.onRequestPermissionsResult(100, asked, new int[]{0, 0});
        // Next gate: the overlay dialog.
        assertNotNull(shownDialog().findViewById(R.id.add_btn));
    }

    @Test
    public void missingOverlayShowsItsDialog() {
        // Permissions and listener access are granted but overlay is off, so the settings button
        // stops at the overlay gate.
        grant(true, false, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.settings).performClick();
        Dialog dialog = shownDialog();
        assertNotNull(dialog.findViewById(R.id.add_btn));
        dialog.findViewById(R.id.add_btn).performClick();
        // The dialog's add button opens the overlay permission screen, named by its action string;
        // the null that follows shows the settings button itself started nothing.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", next(main));
        assertNull(next(main));
    }

    @Test
    public void missingNotificationAccessShowsItsDialog() {
        grant(true, true, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.more_info).performClick();
        assertNotNull(shownDialog().findViewById(R.id.on_btn));
        // Only the listener gate is closed here: its dialog, known by on_btn, shows and no screen
        // is started.
        assertNull(next(main));
    }

    @Test
    public void withAllGrantsEachFeatureButtonOpensItsScreen() {
        grant(true, true, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Buttons and expected screens are paired by index; the change image and theme buttons
        // both lead to Theme_select_Activity.
        int[] buttons = {R.id.change_img_btn, R.id.select_theme_btn, R.id.my_creation, R.id.settings, R.id.more_info};
        List<Class<?>> screens = Arrays.asList(Theme_select_Activity.class, Theme_select_Activity.class,
                MyImagesActivity.class, Setting_Wave_Activity.class, MoreInfoActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // next consumes each start, so every pass checks the first start caused by its own
            // click.
            assertEquals(screens.get(i).getName(), next(main));
        }
    }

    @Test
    public void confirmedWaveSettingsReachTheChargingScreenAndMain() throws Exception {
        grant(true, true, true);
        // Runs AsyncTask work inline on the calling thread, so any task the screens start
        // completes synchronously instead of on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The editor's output: "<theme>_<variant>_<time>.png" in the app folder.
        File dir = new File(app.getExternalFilesDir(""), app.getString(R.string.app_name));
        dir.mkdirs();
        // Theme "3" and variant "4" are carried by this file name; the 40 by 60 bitmap has the 2:3
        // shape the later size checks rely on.
        File photo = new File(dir, "3_4_1700000000000.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // These static fields carry the editor's result into the wave screen, so they are set
        // before it is built.
        AppState.imagePath = photo.getAbsolutePath();
        AppState.mode = 0;

        Setting_Wave_Activity wave = Robolectric.buildActivity(Setting_Wave_Activity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Pro flag false: banner shown and interstitial loaded.
        assertEquals(View.VISIBLE, wave.findViewById(R.id.ad_view).getVisibility());
        assertNotNull(wave.interstitialAd);
        // The sliders are bypassed: setting the three fields directly means these exact numbers,
        // with no slider scaling, are what the save stores.
        wave.amplitude = 33;
        wave.waveLength = 410;
        wave.speed = 27;
        wave.findViewById(R.id.done_SAVE_BTN).performClick();
        // Confirming in the save dialog triggers the store, the interstitial and the move to the
        // suggestion screen, which complete once the looper idles.
        shownDialog().findViewById(R.id.allow_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(wave.interstitialAd); // shown, then dismissed
        assertEquals(SuggectionActivity.class.getName(), next(wave));

        // Power connects: the saved theme "3" picks its charging screen.
        ChargingListenerService service = Robolectric.buildService(ChargingListenerService.class).create().get();
        // The service is created and connected by hand, as the system would do after binding it,
        // before power is connected.
        service.onListenerConnected();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(getMainLooper()).idle();
        // Read from the application's shadow, where a start that does not come from an activity is
        // recorded.
        Intent charging = shadowOf(app).getNextStartedActivity();
        assertEquals(Indicator_Screen_ThirdActivity.class.getName(), charging.getComponent().getClassName());
        Indicator_Screen_ThirdActivity screen =
                Robolectric.buildActivity(Indicator_Screen_ThirdActivity.class, charging).setup().get();
        // 33, 410 and 27 arrive unchanged in the charging screen's wave drawable, so the store and
        // the read use the same units.
        assertEquals(33, screen.levelDrawable.amplitude);
        assertEquals(410, screen.levelDrawable.length);
        assertEquals(27, screen.levelDrawable.speed);
        assertEquals(1620, screen.levelDrawable.photo.getIntrinsicHeight()); // the saved photo at 1080 wide

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Drawable shown = ((ImageView) main.findViewById(R.id.profile_image)).getDrawable();
        // 40 by 60 scaled to a width of 1080 gives 60 × 1080 / 40 = 1620, so both screens show the
        // saved photo at the same 2:3 shape.
        assertEquals(1080, shown.getIntrinsicWidth());
        assertEquals(1620, shown.getIntrinsicHeight());
    }

    @Test
    public void waveSettingsOpenedFromMainSaveOnlyTheWave() {
        grant(true, true, true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // An empty image path means no freshly edited photo is pending, so the save has only wave
        // values to store.
        AppState.imagePath = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.settings).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The wave screen is built from the intent the settings button started, so it sees how it
        // was opened.
        Setting_Wave_Activity wave = Robolectric.buildActivity(Setting_Wave_Activity.class, open).setup().get();
        shadowOf(getMainLooper()).idle();
        // Only the amplitude is changed; 44 must reach the default charging screen below.
        wave.amplitude = 44;
        wave.findViewById(R.id.done_SAVE_BTN).performClick();
        shownDialog().findViewById(R.id.allow_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(SuggectionActivity.class.getName(), next(wave));

        // The theme stays the default one, which opens the first charging screen.
        Indicator_ScreenActivity screen = Robolectric.buildActivity(Indicator_ScreenActivity.class).setup().get();
        assertEquals(44, screen.levelDrawable.amplitude);
        ChargingListenerService service = Robolectric.buildService(ChargingListenerService.class).create().get();
        service.onListenerConnected();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(getMainLooper()).idle();
        // With no saved theme, the power-connected broadcast starts Indicator_ScreenActivity, the
        // screen whose amplitude was checked above.
        assertEquals(Indicator_ScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
