/*
 * Lets the user tune the amplitude, length and speed of a wave drawn over a photo, preview it, and
 * save it. onCreate wires the three sliders and starts ImageLoadTask. That task decodes and scales
 * the photo off the main thread, works out a theme, and in onPostExecute builds the
 * BatteryLevelDrawable that the sliders then update on release. Saving goes through a confirm
 * dialog to saveSettings, which writes the values to BatteryInfo and AppState, sets nextAction,
 * and calls continueNavigation. Navigation either shows a loaded interstitial and moves on once it
 * closes or fails to show, or moves on at once; nextAction then decides between finishing and
 * opening SuggectionActivity.
 */
package com.synorel.batterychargingphoto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synorel.batterychargingphoto.leafloading.LeafLoadingView;
import com.synorel.batterychargingphoto.view.SeekView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import unnamed.AdConfig;
import unnamed.AdLoadError;
import unnamed.AdRequest;
import unnamed.AdShowError;
import unnamed.AdSize;
import unnamed.AnimationFactory;
import unnamed.AppPreferences;
import unnamed.AppState;
import unnamed.BatteryInfo;
import unnamed.BatteryLevelDrawable;
import unnamed.FullScreenAdCallback;
import unnamed.InterstitialAd;
import unnamed.InterstitialLoadCallback;
import unnamed.SeekViewCallback;
import unnamed.AdViewBase;
import unnamed.BannerAdView;
import unnamed.BaseActivity;

/**
 * Fields are public and shared between the activity, its inner ImageLoadTask and the slider
 * callbacks; the wave fields are the single source for both the preview and what gets saved.
 */
public class Setting_Wave_Activity extends BaseActivity {
    public BatteryInfo batteryInfo;
    public BatteryLevelDrawable batteryDrawable;
    public RelativeLayout doneButton;
    /**
     * Created in onPreExecute and dismissed either by onPostExecute or by onDestroy, whichever
     * comes first.
     */
    public ProgressDialog progressDialog;
    public ImageLoadTask imageLoadTask;
    /**
     * Written by ImageLoadTask on a background thread and read in onPostExecute; it ends up as the
     * scaled photo or the bundled default image.
     */
    public Drawable photoDrawable;
    public ImageView mainImage, bottomItemThree, backgroundBlur, centerCircle;
    public CircleProgressBar progressBar;
    public TextView percentageText;
    public LeafLoadingView leafLoadingView;
    public ImageView fanPic;

    /**
     * nextAction starts equal to backAction, so navigateNext just finishes unless saveSettings has
     * switched it to targetAction; all comparisons ignore case.
     */
    public String nextAction = "00wb";
    public String backAction = "00wb";
    public String targetAction = "00n1";

    /**
     * Hold the latest slider values, written on every progress change and pushed to the drawable
     * only on touch-up; waveLength is ten times its slider value.
     */
    public int speed = 10;
    public int amplitude = 20;

    public int waveLength = 200;


    public RelativeLayout theme1Layout, theme2Layout, theme3Layout, theme4Layout;
    /**
     * Base64 PNG of the scaled photo, set only when the photo comes from AppState.imagePath;
     * saveSettings stores it in BatteryInfo.
     */
    public String imageBase64;
    public boolean isReady = false;
    /**
     * Stays at this marker unless a file name is parsed, in which case onPostExecute falls back to
     * the theme saved in BatteryInfo; a failed parse sets it to "1" instead.
     */
    public String themeId = "one";
    public int themeVariant = 0;

    public static Setting_Wave_Activity instance;
    public Animation viewPushAnimation;
    public AdRequest bannerRequest;
    /**
     * Set by the load callback and cleared after it is shown or fails; while null, navigation goes
     * ahead without an ad.
     */
    public InterstitialAd interstitialAd;
    public AdRequest interstitialRequest;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_wave_);


        // Initialised before any AppPreferences.getInstance read here, since onResume and the
        // navigation methods all run after onCreate.
        AppPreferences.init(getApplicationContext());


        viewPushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);


        // Kept in a static field until onDestroy clears it.
        instance = Setting_Wave_Activity.this;

        // Created before ImageLoadTask starts, because doInBackground and onPostExecute both read
        // the stored photo and theme from it.
        batteryInfo = new BatteryInfo(this);

        doneButton = findViewById(R.id.done_SAVE_BTN);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The push animation plays on the tapped button while the save dialog opens over
                // it.
                v.startAnimation(viewPushAnimation);
                showSaveDialog();
            }
        });

        mainImage = findViewById(R.id.main_image);
        bottomItemThree = findViewById(R.id.bottom_item_3);
        backgroundBlur = findViewById(R.id.background_blur);
        centerCircle = findViewById(R.id.center_circle);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgress(45);

        // batteryDrawable stays null until onPostExecute runs, so a slider released before the
        // photo loads reaches the onTouchUp calls with a null drawable. onDestroy cancels the task.
        imageLoadTask = new ImageLoadTask();
        imageLoadTask.execute();


        SeekView seekView = findViewById(R.id.Wave_Amplitude);
        // The sliders start at 20, 20 and 10, the fields at 20, 200 and 10, and the drawable is
        // built from the fields, so an untouched slider saves what the preview shows.
        seekView.setValue(20);
        seekView.setRange(20, 1, 100);
        seekView.setSVCallback(new SeekViewCallback() {
            @Override
            public void onProgressChanged(int progress) {
                amplitude = progress;
            }

            @Override
            public void onTouchUp() {
                batteryDrawable.setAmplitude(amplitude);
            }
        });

        SeekView seekViewLen = findViewById(R.id.Wave_length);
        seekViewLen.setValue(20);
        seekViewLen.setRange(20, 1, 60);
        seekViewLen.setSVCallback(new SeekViewCallback() {
            @Override
            public void onProgressChanged(int progress) {
                // Example: a slider value of 35 gives waveLength 350, and that scaled value is
                // what the drawable and BatteryInfo receive.
                waveLength = progress * 10;

            }

            @Override
            public void onTouchUp() {
                batteryDrawable.setLength(waveLength);
            }
        });


        SeekView seekViewSpeed = findViewById(R.id.Wave_Speed);
        seekViewSpeed.setValue(10);
        seekViewSpeed.setRange(10, 5, 50);
        seekViewSpeed.setSVCallback(new SeekViewCallback() {
            @Override
            public void onProgressChanged(int progress) {
                speed = progress;

            }

            @Override
            public void onTouchUp() {
                batteryDrawable.setSpeed(speed);
            }
        });

        theme1Layout = findViewById(R.id.theme_1);
        theme2Layout = findViewById(R.id.theme_2);
        theme3Layout = findViewById(R.id.theme_3);
        theme4Layout = findViewById(R.id.theme_4);

        leafLoadingView = findViewById(R.id.leaf_loading);
        percentageText = findViewById(R.id.percentage_tx);
        fanPic = findViewById(R.id.fan_pic);
        // Starts fan_pic's rotation with Animation.INFINITE as the repeat argument, so it keeps
        // turning while the screen is shown.
        RotateAnimation rotate = AnimationFactory.createRotateAnimation(false, 1500L, true, Animation.INFINITE);
        fanPic.startAnimation(rotate);
        // The preview shows a fixed 45 percent, matching the progress bar set above; no code here
        // reads the real battery level.
        leafLoadingView.setProgress(45);
        percentageText.setText("45%");

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads both the banner and the
        // interstitial.
        refreshAds();
    }

    /**
     * With preference 001b set, ads are hidden outright; otherwise they load only when the network
     * is available, and the container is hidden when offline.
     */
    public final void refreshAds() {
        boolean isR2 = AppPreferences.getInstance().getBoolean("001b", false);
        if (!isR2) {
            if (AdConfig.isNetworkAvailable(this)) {
                loadAdsIfEnabled();
            } else {
                hideAdContainer();
            }
        } else {
            hideAdContainer();
        }
    }

    /**
     * If the preference read throws, ads stay enabled, which matches the default passed for 00q.
     */
    public final void loadAdsIfEnabled() {
        boolean isAdsEnabled = true;
        try {
            isAdsEnabled = AppPreferences.getInstance().getBoolean("00q", true);
        } catch (Exception e) {
        }
        if (isAdsEnabled) {
            showBannerAd();
            loadInterstitialAd();
        } else {
            hideAdContainer();
        }
    }

    public final void hideAdContainer() {
        // Looks the container up again because this can run before showBannerAd has ever assigned
        // adContainer.
        adContainer = findViewById(R.id.ad_view);
        adContainer.setVisibility(View.GONE);
    }

    public final void showBannerAd() {
        // A new request and banner are built on each call; the container is made visible before
        // the banner is attached.
        bannerRequest = new AdRequest.Builder().build();
        adContainer = findViewById(R.id.ad_view);
        adContainer.setVisibility(View.VISIBLE);
        AdViewBase adView = new BannerAdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        adView.loadAd(bannerRequest);
        // This runs on every onResume, so the previous banner is removed before the new one is
        // added.
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }


    /**
     * Loading is asynchronous, so navigation attempted before onAdLoaded finds interstitialAd null
     * and goes ahead without an ad. If the load call itself throws, the error is logged and any
     * earlier ad is kept.
     */
    public final void loadInterstitialAd() {
        try {
            interstitialRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, AdConfig.interstitialAdUnitId, interstitialRequest,
                    new InterstitialLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(AdLoadError error) {
                            interstitialAd = null;
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: after back, nextAction is 00wb, which equals backAction, so the screen finishes.
     * After saving, nextAction is 00n1, which fails this test, and openSuggestionOrExit opens
     * SuggectionActivity.
     */
    public final void navigateNext() {
        if (nextAction.equalsIgnoreCase(backAction)) {
            closeScreen();
        } else {
            openSuggestionOrExit();
        }
    }

    public final void showInterstitialOrNavigate() {
        // The ad is shown only while the app process is at least STARTED, so it is never shown
        // with the app in the background; otherwise navigation happens at once.
        if (interstitialAd != null && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            showInterstitialAd();
        } else {
            navigateNext();
        }
    }


    /**
     * Returns an empty string rather than null if compression or encoding throws.
     */
    public String encodeBitmap(Bitmap bitmap) {
        String encodedImage = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encodes as PNG so the stored copy keeps the scaled bitmap without lossy
            // recompression.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArrayImage = baos.toByteArray();
            encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedImage;
    }

    public Bitmap decodeBitmap(String image) {
        try {

            // Uses the same Base64.DEFAULT flag as encodeBitmap, so strings it produced decode
            // back.
            byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            // BitmapFactory returns null for bytes it cannot decode; the caller then throws on
            // getHeight and falls into its outer handler.
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    /**
     * Runs once from onCreate; its non-cancelable dialog blocks the screen until onPostExecute or
     * onDestroy dismisses it.
     */
    public class ImageLoadTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Setting_Wave_Activity.this);
            progressDialog.setMessage("processing ...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        public String doInBackground(String... params) {
            try {

                // With no new image path, the previously saved Base64 photo is restored, or the
                // bundled default when none was saved.
                if (AppState.imagePath.equals("")) {
                    String storedImage = batteryInfo.getImageBase64();

                    if (!storedImage.equals("")) {
                        Bitmap photo = decodeBitmap(storedImage);

                        int bWidth = 1080;
                        // Scales to a fixed width of 1080 and keeps the aspect ratio: a 720x1280
                        // photo gives 1280 * 1.5 = 1920, so 1080x1920.
                        int bHeight = (int) (photo.getHeight() * (1080.0 / photo.getWidth()));


                        Bitmap b = Bitmap.createScaledBitmap(photo, bWidth, bHeight, true);
                        photoDrawable = new BitmapDrawable(getResources(), b);

                    } else {
                        photoDrawable = getResources().getDrawable(R.drawable.main_photo_img);
                    }
                } else {
                    // The file at AppState.imagePath is decoded, scaled the same way and also
                    // encoded for saving; themeId and themeVariant come from its name.
                    Bitmap photo = BitmapFactory.decodeFile(AppState.imagePath);

                    int bWidth = 1080;
                    int bHeight = (int) (photo.getHeight() * (1080.0 / photo.getWidth()));


                    Bitmap b = Bitmap.createScaledBitmap(photo, bWidth, bHeight, true);
                    photoDrawable = new BitmapDrawable(getResources(), b);

                    imageBase64 = encodeBitmap(b);
                    try {
                        File file = new File(AppState.imagePath);
                        String name = file.getName();


                        // file name is "<themeId>_<themeVariant>..."
                        String[] parts = name.split("_");

                        // For "3_7_a.png" this gives themeId 3 and variant 7. For "3_7.png",
                        // parseInt sees "7.png" and throws, so the catch sets themeId 1 and
                        // variant 0.
                        themeId = parts[0];
                        themeVariant = Integer.parseInt(parts[1]);

                    } catch (NumberFormatException ex) {
                        // Only NumberFormatException is caught here; a name with no underscore
                        // throws ArrayIndexOutOfBoundsException on parts[1], which reaches the
                        // outer handler.
                        themeId = "1";
                        themeVariant = 0;
                        ex.printStackTrace();


                    }


                }

            } catch (Exception ex) {
                // Any exception from the first pass, including a null photo, repeats the file
                // branch, this time catching every exception from the name parse. If this decode
                // also fails, the bundled default image is used.
                try {
                    Bitmap photo = BitmapFactory.decodeFile(AppState.imagePath);

                    int bWidth = 1080;
                    int bHeight = (int) (photo.getHeight() * (1080.0 / photo.getWidth()));


                    Bitmap b = Bitmap.createScaledBitmap(photo, bWidth, bHeight, true);
                    photoDrawable = new BitmapDrawable(getResources(), b);

                    imageBase64 = encodeBitmap(b);
                    try {
                        File file = new File(AppState.imagePath);
                        String name = file.getName();

                        String[] parts = name.split("_");

                        themeId = parts[0];
                        themeVariant = Integer.parseInt(parts[1]);

                    } catch (Exception exx) {
                        themeId = "1";
                        themeVariant = 0;
                        exx.printStackTrace();


                    }
                } catch (Exception e) {
                    photoDrawable = getResources().getDrawable(R.drawable.main_photo_img);
                }
            }


            // The result is unused; everything produced travels through the activity fields
            // instead.
            return null;
        }

        @Override
        public void onPostExecute(String result) {

            // With themeId still at its initial marker, the layout follows the theme saved in
            // BatteryInfo. Any value other than 2, 3 or 4 shows theme 1, including the "1" set by
            // a failed parse.
            if (themeId.equals("one")) {
                String themeKey = batteryInfo.getThemeId();

                if (themeKey.equals("4")) {
                    theme1Layout.setVisibility(View.GONE);
                    theme2Layout.setVisibility(View.GONE);
                    theme3Layout.setVisibility(View.GONE);
                    theme4Layout.setVisibility(View.VISIBLE);
                } else if (themeKey.equals("3")) {
                    theme1Layout.setVisibility(View.GONE);
                    theme2Layout.setVisibility(View.GONE);
                    theme3Layout.setVisibility(View.VISIBLE);
                    theme4Layout.setVisibility(View.GONE);
                } else if (themeKey.equals("2")) {
                    theme1Layout.setVisibility(View.GONE);
                    theme2Layout.setVisibility(View.VISIBLE);
                    theme3Layout.setVisibility(View.GONE);
                    theme4Layout.setVisibility(View.GONE);
                } else {
                    theme1Layout.setVisibility(View.VISIBLE);
                    theme2Layout.setVisibility(View.GONE);
                    theme3Layout.setVisibility(View.GONE);
                    theme4Layout.setVisibility(View.GONE);
                }
            } else if (themeId.equals("4")) {
                theme1Layout.setVisibility(View.GONE);
                theme2Layout.setVisibility(View.GONE);
                theme3Layout.setVisibility(View.GONE);
                theme4Layout.setVisibility(View.VISIBLE);
            } else if (themeId.equals("3")) {
                theme1Layout.setVisibility(View.GONE);
                theme2Layout.setVisibility(View.GONE);
                theme3Layout.setVisibility(View.VISIBLE);
                theme4Layout.setVisibility(View.GONE);
            } else if (themeId.equals("2")) {
                theme1Layout.setVisibility(View.GONE);
                theme2Layout.setVisibility(View.VISIBLE);
                theme3Layout.setVisibility(View.GONE);
                theme4Layout.setVisibility(View.GONE);
            } else {
                theme1Layout.setVisibility(View.VISIBLE);
                theme2Layout.setVisibility(View.GONE);
                theme3Layout.setVisibility(View.GONE);
                theme4Layout.setVisibility(View.GONE);
            }

            try {
                // The wave fields are applied when the drawable is built, so the preview starts
                // from whatever the sliders hold now.
                batteryDrawable = new BatteryLevelDrawable(photoDrawable);
                batteryDrawable.setLevel(5000); // 0 - 10000;
                batteryDrawable.setAmplitude(amplitude);
                batteryDrawable.setLength(waveLength);
                batteryDrawable.setSpeed(speed);

                // Themes 3 and 1 draw the wave on mainImage, with theme 3 adding a bottom asset
                // chosen by variant; theme 2 draws it in centerCircle over a blurred copy of the
                // photo. Example: stored theme 3 with variant 4 loads part_4.png.
                if (themeId.equals("one")) {
                    String themeKey = batteryInfo.getThemeId();

                    if (themeKey.equals("3")) {
                        mainImage.setImageDrawable(batteryDrawable);
                        Glide.with(Setting_Wave_Activity.this).load("file:///android_asset/theme_3_item/part_" + batteryInfo.getThemeVariant() + ".png").into(bottomItemThree);


                    } else if (themeKey.equals("2")) {
                        centerCircle.setImageDrawable(batteryDrawable);
                        Glide.with(Setting_Wave_Activity.this).load(photoDrawable)
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                                .into(backgroundBlur);
                    } else {
                        mainImage.setImageDrawable(batteryDrawable);
                    }
                } else if (themeId.equals("3")) {
                    mainImage.setImageDrawable(batteryDrawable);
                    // For a parsed theme 3, the asset variant is read from AppState.themeVariant,
                    // not from the themeVariant field.
                    Glide.with(Setting_Wave_Activity.this).load("file:///android_asset/theme_3_item/part_" + AppState.themeVariant + ".png").into(bottomItemThree);
                } else if (themeId.equals("2")) {
                    centerCircle.setImageDrawable(batteryDrawable);
                    Glide.with(Setting_Wave_Activity.this).load(photoDrawable)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                            .into(backgroundBlur);
                } else {
                    mainImage.setImageDrawable(batteryDrawable);
                }


            } catch (Exception e) {
                // Reached if any step above throws: the default photo replaces photoDrawable, and
                // the branch is chosen from AppState.themeId rather than the themeId field.
                photoDrawable = getResources().getDrawable(R.drawable.main_photo_img);

                batteryDrawable = new BatteryLevelDrawable(photoDrawable);
                batteryDrawable.setLevel(5000); // 0 - 10000;
                batteryDrawable.setAmplitude(amplitude);
                batteryDrawable.setLength(waveLength);
                batteryDrawable.setSpeed(speed);


                if (AppState.themeId.equals("one")) {
                    String themeKey = batteryInfo.getThemeId();

                    if (themeKey.equals("3")) {
                        mainImage.setImageDrawable(batteryDrawable);
                        Glide.with(Setting_Wave_Activity.this).load("file:///android_asset/theme_3_item/part_" + batteryInfo.getThemeVariant() + ".png").into(bottomItemThree);

                    } else if (themeKey.equals("2")) {
                        centerCircle.setImageDrawable(batteryDrawable);
                        Glide.with(Setting_Wave_Activity.this).load(photoDrawable)
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                                .into(backgroundBlur);
                    } else {
                        mainImage.setImageDrawable(batteryDrawable);
                    }
                } else if (AppState.themeId.equals("3")) {
                    mainImage.setImageDrawable(batteryDrawable);
                    Glide.with(Setting_Wave_Activity.this).load("file:///android_asset/theme_3_item/part_" + AppState.themeVariant + ".png").into(bottomItemThree);
                } else if (AppState.themeId.equals("2")) {
                    centerCircle.setImageDrawable(batteryDrawable);
                    Glide.with(Setting_Wave_Activity.this).load(photoDrawable)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                            .into(backgroundBlur);
                } else {
                    mainImage.setImageDrawable(batteryDrawable);
                }

            }
            // setImageDrawable resets the level to the ImageView's own (0): set the preview's again.
            batteryDrawable.setLevel(5000);

            // Closes the dialog opened in onPreExecute, unblocking the screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

        }
    }


    public final void closeScreen() {
        finish();
    }


    /**
     * Only a nextAction equal to targetAction, as set by saveSettings, opens SuggectionActivity;
     * this screen finishes either way.
     */
    public void openSuggestionOrExit() {
        if (nextAction.equalsIgnoreCase(targetAction)) {
            Intent intent = new Intent(this, SuggectionActivity.class);
            startActivity(intent);
            finish();
        } else {
            closeScreen();
        }
    }

    /**
     * Called after saving: with 001b set, no interstitial is shown and navigation is immediate; a
     * failed preference read counts as unset.
     */
    public void continueNavigation() {
        boolean isR2 = false;
        try {
            isR2 = AppPreferences.getInstance().getBoolean("001b", false);
        } catch (Exception e) {
        }
        if (!isR2) {
            showInterstitialOrNavigate();
        } else {
            openSuggestionOrExit();
        }
    }


    /**
     * Only showInterstitialOrNavigate calls this, after checking that interstitialAd is not null.
     * Navigation waits for the callback: dismissal or a failure to show calls finishAfterAd, so
     * the screen moves on only once the ad is gone.
     */
    public final void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(
                    new FullScreenAdCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cleared once shown so the same ad is never shown twice.
                            interstitialAd = null;
                            Log.e("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdShowError adError) {
                            Log.e("TAG", "The ad failed to show.");
                            interstitialAd = null;
                            finishAfterAd(Setting_Wave_Activity.this);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.e("TAG", "The ad was dismissed.");
                            // Interstitial ad closed
                            finishAfterAd(Setting_Wave_Activity.this);
                        }
                    });
        }
        interstitialAd.show(this);
    }

    /**
     * Hands control back to the given activity, which navigates according to its current
     * nextAction.
     */
    public static void finishAfterAd(Setting_Wave_Activity instance) {
        instance.navigateNext();
    }

    public final AdSize getAdSize() {
        // The screen width in dp is passed as the width for the banner size.
        int adWidth = getResources().getConfiguration().screenWidthDp;
        return AdSize.getAdaptiveSize(this, adWidth);
    }


    @Override
    public void onBackPressed() {
        // Setting nextAction to backAction makes navigateNext finish the screen after any ad,
        // instead of opening SuggectionActivity.
        nextAction = backAction;
        boolean isR2 = false;
        try {
            isR2 = AppPreferences.getInstance().getBoolean("001b", false);
        } catch (Exception e) {
        }
        if (!isR2) {
            showInterstitialOrNavigate();
        } else {
            // Only here does back finish at once; otherwise the screen finishes after the ad.
            super.onBackPressed();
            closeScreen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task and its dialog end with the screen, and the static field lets it go.
        imageLoadTask.cancel(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Clears the static field only if it still points here, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Mode 0 saves photo, theme and wave values; any other mode saves only the three wave values.
     * Most steps have their own try block, so one failing does not skip the rest.
     */
    public void saveSettings() {
        if (AppState.mode == 0) {
            try {
                // AppState receives the theme first, and BatteryInfo is later written from
                // AppState, so both end up holding the same theme.
                AppState.themeId = themeId;
                AppState.themeVariant = themeVariant;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                batteryInfo.setImagePath(AppState.imagePath);
            } catch (Exception e) {
            }

            try {
                // imageBase64 is only set when the photo came from a file path; after a stored or
                // default photo it is still null here.
                batteryInfo.setImageBase64(imageBase64);
            } catch (Exception e) {
            }

            batteryInfo.setAmplitude(amplitude);
            batteryInfo.setLength(waveLength);
            batteryInfo.setSpeed(speed);

            try {
                // Runs after the photo and wave values are stored; any exception it throws is
                // ignored.
                MainActivity.loadProfileImage();
            } catch (Exception e) {
            }

            try {
                batteryInfo.setThemeId(AppState.themeId);
            } catch (Exception e) {
            }
            try {
                batteryInfo.setThemeVariant(AppState.themeVariant);
            } catch (Exception e) {
            }
        } else {
            batteryInfo.setAmplitude(amplitude);
            batteryInfo.setLength(waveLength);
            batteryInfo.setSpeed(speed);
        }

        // Switching nextAction to targetAction makes the coming navigation open
        // SuggectionActivity, whether or not an ad is shown first.
        nextAction = targetAction;

        continueNavigation();
    }


    /**
     * Only the allow button saves; cancel just closes the dialog and leaves every value unsaved.
     */
    public void showSaveDialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.setsettings_dialog);

        TextView cancel_btn = dialog.findViewById(R.id.cancel_btn);
        TextView allow_btn = dialog.findViewById(R.id.allow_btn);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        allow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
