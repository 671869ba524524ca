/*
 * Lists the files in an app-specific external folder named after the app in a grid, newest first.
 * A tapped file opens in ImagePreviewActivity, with an interstitial shown first unless the "001b"
 * preference is true. loadImages is static and works only through static fields and the instance
 * reference, so it depends on onCreate having set instance, emptyView and imageGrid. Taps and back
 * both set currentAction and go through showInterstitialOrNavigate, which shows a loaded ad only
 * while the app process is at least STARTED. Each resume loads a banner and an interstitial when
 * ads are allowed.
 */
package com.synorel.batterychargingphoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import unnamed.AdConfig;
import unnamed.AdLoadError;
import unnamed.AdRequest;
import unnamed.AdShowError;
import unnamed.AdSize;
import unnamed.AdViewBase;
import unnamed.AppPreferences;
import unnamed.BannerAdView;
import unnamed.FullScreenAdCallback;
import unnamed.ImageListAdapter;
import unnamed.InterstitialAd;
import unnamed.InterstitialLoadCallback;

public class MyImagesActivity extends AppCompatActivity {

    /**
     * currentAction starts equal to defaultAction, so until a grid tap changes it, navigateAfterAd
     * finishes the screen.
     */
    public String currentAction = "00wb";
    public String defaultAction = "00wb";
    public String imageAction = "00n1";

    public static LinearLayout emptyView;
    public static GridView imageGrid;

    /**
     * Static state shared by loadImages and the click handlers. imagePaths and imagePathList are
     * filled in the same loop, so a grid position indexes both the adapter list and imagePaths.
     */
    public static ImageListAdapter imageAdapter;
    public static File[] imageFiles = new File[0];
    public static File storageDir;
    public static String[] imagePaths, imageNames;
    public static ArrayList<String> imagePathList = new ArrayList<>();
    public static Animation viewPushAnimation;
    /**
     * Grid position of the last tap, read by openImagePreview after any ad.
     */
    public static int selectedPosition = 0;

    public AdRequest bannerAdRequest;
    public AdRequest interstitialAdRequest;
    public InterstitialAd interstitialAd;
    public RelativeLayout adViewLayout;

    public static MyImagesActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_images);

        AppPreferences.init(getApplicationContext());

        // Replace the VM policy with an empty one
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Has to be set before loadImages, which takes its Context from instance.
        instance = this;


        //animation for views
        viewPushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);


        //Grids
        emptyView = findViewById(R.id.empty_txt);
        imageGrid = findViewById(R.id.gridviewimage);
        // Runs once per onCreate; the grid is not reloaded on resume.
        loadImages();

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long ids) {
                view.startAnimation(viewPushAnimation);
                // Position and action are stored before any ad is shown because the dismissal
                // callback opens the preview from these fields.
                selectedPosition = position;
                currentAction = imageAction;
                onImageSelected();

            }
        });
    }

    /**
     * Reads the "001b" flag with a false default, and a failed read also leaves it false, sending
     * the tap through the ad path. Only a true flag opens the preview at once.
     */
    public void onImageSelected(){
        boolean isPro = false;
        try {
            isPro = AppPreferences.getInstance().getBoolean("001b", false);
        } catch (Exception ignored) {}
        if(!isPro){
            showInterstitialOrNavigate();
            return;
        }
        openImagePreview();
    }

    /**
     * Passes the selected file's absolute path as the "img_path" extra. Any currentAction other
     * than imageAction finishes the screen instead.
     */
    public void openImagePreview(){
        if(currentAction.equalsIgnoreCase(imageAction)){
            Intent intent = new Intent(MyImagesActivity.this, ImagePreviewActivity.class);
            intent.putExtra("img_path", imagePaths[selectedPosition]);
            startActivity(intent);
        }else{
            exitActivity();
        }

    }

    @Override
    public void onBackPressed() {
        // Setting defaultAction first makes the ad callbacks finish the screen rather than open a
        // preview.
        currentAction = defaultAction;
        boolean isPro = false;
        try {
            isPro = AppPreferences.getInstance().getBoolean("001b", false);
        } catch (Exception ignored) {}
        if (!isPro) {
            showInterstitialOrNavigate();
            return;
        }
        // Only here does back finish at once; otherwise the screen finishes after the ad.
        super.onBackPressed();
        exitActivity();
    }

    /**
     * Clears the path list and, when external storage is mounted, makes sure the folder exists.
     * Otherwise it shows a toast and keeps storageDir from any earlier call. It then lists and
     * sorts the folder and rebuilds the adapter every time, even with no files.
     */
    public static void loadImages() {
        imagePathList.clear();
        // Find Images
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(instance, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            File mediaStorageDir = instance.getExternalFilesDir("");
            storageDir = new File(mediaStorageDir, instance.getString(R.string.app_name));
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        }
        if (storageDir != null && storageDir.isDirectory()) {
            imageFiles = storageDir.listFiles();
            // Newest files first
            Arrays.sort(imageFiles, new Comparator<File>() {
                public int compare(File o1, File o2) {
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
            // Populate the Arrays
            imagePaths = new String[imageFiles.length];
            imageNames = new String[imageFiles.length];

            for (int i = 0; i < imageFiles.length; i++) {
                imagePaths[i] = imageFiles[i].getAbsolutePath();
                imageNames[i] = imageFiles[i].getName();
                imagePathList.add(imageFiles[i].getAbsolutePath());
            }
        }

        // A zero-length listing reveals the empty-state text.
        if (imageFiles.length == 0) {
            showEmptyView();
        }

        imageAdapter = new ImageListAdapter(instance,
                imagePathList);
        imageGrid.setAdapter(imageAdapter);
    }

    public static void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAdsIfAllowed();
    }

    public final void exitActivity() {
        finish();
    }

    /**
     * Hides the ad_view container with GONE; no banner is shown.
     */
    public final void showBannerFallback() {
        adViewLayout = findViewById(R.id.ad_view);
        adViewLayout.setVisibility(View.GONE);
    }

    /**
     * Asynchronous load: the field is set only in onAdLoaded, and a failure resets it to null so
     * taps navigate without an ad.
     */
    public final void loadInterstitialAd() {
        try {
            interstitialAdRequest = new AdRequest.Builder().build();

            InterstitialAd.load(
                    MyImagesActivity.this,
                    AdConfig.interstitialAdUnitId,
                    interstitialAdRequest,
                    new InterstitialLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(AdLoadError error) {
                            interstitialAd = null;
                        }
                    });
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * The ad container is hidden when "001b" is true or AdConfig.isNetworkAvailable returns false;
     * otherwise the "00q" check decides.
     */
    public final void loadAdsIfAllowed() {
        if (AppPreferences.getInstance().getBoolean("001b", false)) {
            showBannerFallback();
            return;
        }
        if (AdConfig.isNetworkAvailable(this)) {
            loadAdsWithConsent();
        } else {
            showBannerFallback();
        }
    }

    /**
     * Reads "00q" with a true default, and a failed read also counts as true. A banner and an
     * interstitial load unless the flag is stored as false.
     */
    public final void loadAdsWithConsent() {
        boolean adsEnabled;
        try {
            adsEnabled = AppPreferences.getInstance().getBoolean("00q", true);
        } catch (Exception ignored) {
            adsEnabled = true;
        }

        if (adsEnabled) {
            showBannerAd();
            loadInterstitialAd();
        } else {
            showBannerFallback();
        }
    }

    public final void showInterstitialOrNavigate() {
        if (interstitialAd != null) {
            // Only shows the ad while the process lifecycle owner is at least STARTED;
            // otherwise it navigates directly.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                showInterstitialAd();
                return;
            }
        }
        navigateAfterAd();
    }

    /**
     * The callback is registered before show so dismissal and show failure both continue with
     * navigateAfterAd. The field is cleared once the ad appears, so each loaded ad is shown once.
     */
    public final void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(
                    new FullScreenAdCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.e("TAG", "The ad was dismissed.");
                            navigateAfterAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdShowError error) {
                            // Called when fullscreen content failed to show: go on without it.
                            Log.e("TAG", "The ad failed to show.");
                            interstitialAd = null;
                            navigateAfterAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            interstitialAd = null;
                            Log.e("TAG", "The ad was shown.");
                        }
                    });
        }
        interstitialAd.show(MyImagesActivity.this);
    }

    /**
     * Runs on every resume, so the previous banner is removed before the new one is added.
     */
    public final void showBannerAd() {
        bannerAdRequest = new AdRequest.Builder().build();
        adViewLayout = findViewById(R.id.ad_view);
        adViewLayout.setVisibility(View.VISIBLE);

        // Builds a new banner on each call, sized from getBannerAdSize and loaded with a fresh
        // request.
        AdViewBase bannerAdView = new BannerAdView(this);
        bannerAdView.setAdSize(getBannerAdSize());
        bannerAdView.setAdUnitId(AdConfig.bannerAdUnitId);
        bannerAdView.loadAd(bannerAdRequest);
        adViewLayout.removeAllViews();
        adViewLayout.addView(bannerAdView);
    }

    /**
     * Uses the current configuration width in dp. For example, a screen 411 dp wide requests an
     * adaptive size for width 411.
     */
    public final AdSize getBannerAdSize() {
        int adWidth = getResources().getConfiguration().screenWidthDp;
        return AdSize.getAdaptiveSize(this, adWidth);
    }

    /**
     * Shared continuation for the direct and after-ad paths. defaultAction, set by back or left
     * from the start, finishes the screen; any other target goes to openImagePreview.
     */
    public final void navigateAfterAd() {
        if (currentAction.equalsIgnoreCase(defaultAction)) {
            exitActivity();
            return;
        }
        openImagePreview();
    }
}
