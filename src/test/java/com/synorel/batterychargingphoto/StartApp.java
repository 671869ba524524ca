/*
 * Before any activity starts, the manifest's content providers are created and a sticky battery
 * broadcast is sent, as the system would have them ready. It then advances simulated time and
 * follows each started intent until a MainActivity is reached. Output goes to standard out and to
 * a PNG in the working directory.
 */
package com.synorel.batterychargingphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app with Robolectric as its host, the way a launcher would, and no more: creates the
 * manifest's providers, launches the MAIN/LAUNCHER activity, lets the splash run its course,
 * follows it to MainActivity, prints what the main screen shows and saves a picture of it as
 * target/start-main.png. Not part of the default test run: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills app.providers from the manifest, and GET_META_DATA adds each entry's
        // meta-data.
        PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo provider : app.providers) {
            // create(provider) attaches the ProviderInfo and runs the provider's onCreate.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        // The device's battery state, as the system keeps it sticky.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100);
        // Sticky, so a later registerReceiver for ACTION_BATTERY_CHANGED gets it at once: level 80
        // of scale 100, that is 80 percent.
        context.sendStickyBroadcast(battery);

        // Resolves the MAIN/LAUNCHER activity from the manifest.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(launch);
        // Each pass moves the clock 20 seconds ahead so delayed work such as splash timers can
        // fire, then follows the intent started; a screen that starts nothing ends the run with an
        // error.
        while (!(activity instanceof MainActivity)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
            System.out.println("started: " + next.getComponent().getClassName());
            activity = start(next);
        }
        // Lets MainActivity's posted work finish before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("battery text: " + ((TextView) activity.findViewById(R.id.batterypercentage)).getText());
        // Each of the seven buttons is printed as visible or hidden, and hidden covers both
        // INVISIBLE and GONE.
        int[] buttons = {R.id.change_img_btn, R.id.select_theme_btn, R.id.my_creation, R.id.settings,
                R.id.more_info, R.id.menu_btn, R.id.setting_btn};
        for (int id : buttons) {
            View button = activity.findViewById(id);
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + (button.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        }

        View root = activity.getWindow().getDecorView();
        // The picture takes the decor view's size after setup's layout on the configured 360x640dp
        // xhdpi screen.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // A relative path, so the file lands under the directory the test runs from.
        File png = new File("target/start-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the activity class named in the intent's component and runs it through create,
        // start, resume and first layout with that intent.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
