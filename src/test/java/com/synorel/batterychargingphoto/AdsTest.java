/*
 * Robolectric tests that start real screens and check where ads appear. They cover a banner inside
 * the ad_view container, an interstitial that must be dismissed or fail before navigation goes on,
 * and the native ad on MoreInfoActivity. setUp registers the lifecycle-process provider and
 * initializes AppPreferences before any screen is built. start() writes the fromStore flag, sets
 * the activity up and stores its controller so that tearDown can close it. Every test therefore
 * has to call start() at least once before tearDown runs.
 */
package com.synorel.batterychargingphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.synorel.batterychargingphoto.batteryUses.PhoneBatteryActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.AdShowError;
import unnamed.AppPreferences;
import unnamed.BannerAdView;

/** Ads: banners, interstitials and the native ad through the ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Application context shared by the preferences, the file setup and the provider registration.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the most recently started screen; start() replaces it, and tests that open several
     * screens close the old one first.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() {
        // The host's part: lets ProcessLifecycleOwner reach STARTED, which the interstitial needs.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, context.getPackageName() + ".lifecycle-process");
        AppPreferences.init(context);
    }

    @After
    public void tearDown() {
        // ProcessLifecycleOwner outlives a test: its started count must come back to 0.
        controller.close();
        // Advancing one second of main-looper time runs the work queued by close, so lifecycle
        // callbacks finish before the next test begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private <T extends Activity> T start(Class<T> type, boolean fromStore) {
        // Written before the activity is built so that its setup sees the value; true and false
        // lead to a visible or hidden banner and a present or absent interstitial.
        AppPreferences.getInstance().putBoolean("00q", fromStore);
        ActivityController<T> started = Robolectric.buildActivity(type).setup();
        controller = started;
        // Draining the looper lets work the screen posted during setup, such as ad loading, finish
        // before the views are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return started.get();
    }

    private MyImagesActivity myImagesWithOnePicture(boolean fromStore) throws Exception {
        // Storage must report as mounted before the file is written. The single file in the
        // app-name folder becomes grid item 0.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(context.getExternalFilesDir(""), context.getString(R.string.app_name));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "photo.png"))) {
            out.write(1);
        }
        return start(MyImagesActivity.class, fromStore);
    }

    @Test
    public void adsAllowed_bannerAdded_interstitialShownBeforeScreenMovesOn() throws Exception {
        MyImagesActivity activity = myImagesWithOnePicture(true);
        ViewGroup container = activity.findViewById(R.id.ad_view);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof BannerAdView);
        assertNotNull(activity.interstitialAd);

        GridView grid = activity.findViewById(R.id.gridviewimage);
        // Tapping item 0 hands control to the interstitial instead of opening the preview
        // immediately.
        grid.performItemClick(new View(activity), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity()); // the ad comes first
        // Idling runs the ad's show and dismiss callbacks; only after these does the screen clear
        // its interstitial and start the preview.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.interstitialAd); // shown, then dismissed
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notFromStore_adContainerHidden_tapOpensPreviewAtOnce() throws Exception {
        MyImagesActivity activity = myImagesWithOnePicture(false);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
        assertNull(activity.interstitialAd);
        GridView grid = activity.findViewById(R.id.gridviewimage);
        grid.performItemClick(new View(activity), 0, 0);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void everyResumeLeavesOneBanner() {
        Class<?>[] screens = {MainActivity.class, InfoActivity.class, PhoneBatteryActivity.class, Setting_Wave_Activity.class};
        for (Class<?> screen : screens) {
            // start() overwrites controller, so the previous screen is closed here before the next
            // one is built.
            if (controller != null) controller.close();
            Activity activity = start(screen.asSubclass(Activity.class), true);
            // A pause-resume cycle; the count of 1 proves that resuming replaces the banner rather
            // than adding a second one.
            controller.pause().resume();
            assertEquals(screen.getSimpleName(), 1, ((ViewGroup) activity.findViewById(R.id.ad_view)).getChildCount());
        }
    }

    /** The SDK reports a loaded interstitial that could not be shown: the screen goes on without it. */
    @Test
    public void interstitialThatFailsToShowStillMovesOn() {
        MoreInfoActivity moreInfo = start(MoreInfoActivity.class, true);
        moreInfo.findViewById(R.id.Battery_Info).performClick();
        // After the tap, the failure callback is invoked directly on the loaded interstitial,
        // which should drop it and still open InfoActivity.
        moreInfo.interstitialAd.callback.onAdFailedToShowFullScreenContent(new AdShowError());
        assertNull(moreInfo.interstitialAd);
        assertEquals(InfoActivity.class.getName(), shadowOf(moreInfo).getNextStartedActivity().getComponent().getClassName());

        controller.close();
        Theme_select_Activity themes = start(Theme_select_Activity.class, true);
        // Tapping row 1 of the theme list starts a crop request for a result, which the next line
        // captures.
        EditorFlowTest.tapRow(themes.findViewById(R.id.theme_2_list), 1);
        Intent crop = shadowOf(themes).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Returning RESULT_OK with the same output URI makes the screen try its interstitial
        // before moving on to the editor.
        shadowOf(themes).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        themes.interstitialAd.callback.onAdFailedToShowFullScreenContent(new AdShowError());
        assertEquals(CreateImageActivity.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreInfo_nativeAdShownWithItsTexts() {
        MoreInfoActivity activity = start(MoreInfoActivity.class, true);
        FrameLayout frame = activity.findViewById(R.id.native_ad_layout);
        NativeAdView adView = (NativeAdView) frame.getChildAt(0);
        // The headline "Ad" and the call to action "Open" come from the same native ad object the
        // activity holds, as the last assert confirms.
        assertEquals("Ad", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals("Open", ((TextView) adView.getCallToActionView()).getText().toString());
        assertEquals(activity.nativeAd, adView.nativeAd);
    }
}
