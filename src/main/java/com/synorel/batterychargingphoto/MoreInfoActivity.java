/*
 * Shows three tappable tiles that open a charging-history screen, a battery-usage screen and an
 * info screen. An interstitial ad is placed in front of each navigation and of the back press
 * unless the "001b" preference is true. Each tap stores a target in currentAction and calls
 * launchCurrentAction. When ads apply, showInterstitialOrNavigate either shows the loaded
 * interstitial and continues from its dismissal or failure callback, or goes straight to
 * navigateAfterAd, which maps currentAction to a screen or finishes. Ads are requested on every
 * resume, and the battery-usage tile first checks usage-access permission.
 */
package com.synorel.batterychargingphoto;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.synorel.batterychargingphoto.batteryUses.PhoneBatteryActivity;
import com.synorel.batterychargingphoto.chargingInfo.ChargingHistoryActivity;

import unnamed.AdConfig;
import unnamed.AdListener;
import unnamed.AdLoadError;
import unnamed.AdLoader;
import unnamed.AdRequest;
import unnamed.AdShowError;
import unnamed.AppPreferences;
import unnamed.FullScreenAdCallback;
import unnamed.InterstitialAd;
import unnamed.InterstitialLoadCallback;
import unnamed.NativeAd;
import unnamed.NativeAdOptions;
import unnamed.VideoOptions;

public class MoreInfoActivity extends AppCompatActivity {

    /**
     * Target of the pending navigation, compared case-insensitively with the four action strings
     * below by routeToAction and navigateAfterAd. Its starting value equals none of them, so
     * routing with it unchanged finishes the screen.
     */
    public String currentAction = "001y1";
    /**
     * Set only by onBackPressed; navigateAfterAd reads it as finish this screen rather than open
     * one.
     */
    public String defaultAction = "0iue11";
    public String chargingHistoryAction = "001w11";
    public String batteryUsageAction = "00aaT1";
    public String  batteryInfoAction = "8800T1";

    /**
     * Tiles found in onCreate; each click handler writes currentAction before launching.
     */
    public RelativeLayout chargingHistoryLayout,batteryUsageLayout,batteryInfoLayout;


    public AdRequest interstitialAdRequest;
    public AdRequest nativeAdRequest;
    /**
     * Holds a loaded interstitial until it is shown or fails to show; while it is null, taps
     * navigate without an ad.
     */
    public InterstitialAd interstitialAd;
    public RelativeLayout adViewLayout;
    /**
     * Set in populateNativeAdView and destroyed in onPause and onDestroy.
     */
    public NativeAd nativeAd;

    public Animation viewPushAnimation;



    public static MoreInfoActivity instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_more_info);

        //Appinstance
        AppPreferences.init(getApplicationContext());


        //animation for views
        viewPushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        // Static reference to the latest instance; it is overwritten on every onCreate and
        // cleared in onDestroy.
        instance = this;

        //Grids
        chargingHistoryLayout = findViewById(R.id.Charging_History);
        batteryUsageLayout = findViewById(R.id.Battery_Usage);
        batteryInfoLayout = findViewById(R.id.Battery_Info);

        // The tile writes currentAction before launching because both the direct route and the
        // later ad callbacks read it to pick the screen.
        chargingHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewPushAnimation);
                currentAction = chargingHistoryAction;
                launchCurrentAction();
            }
        });

        batteryUsageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewPushAnimation);

                // Open the settings intent for usage access if the permission is denied
                if (!isUsageAccessGranted()) {
                    showUsageAccessDialog();
                } else {
                    // currentAction changes only once access is granted, so a denied tap leaves
                    // the earlier target in place.
                    currentAction = batteryUsageAction;
                    launchCurrentAction();
                }
            }
        });

        batteryInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewPushAnimation);
                currentAction = batteryInfoAction;
                launchCurrentAction();
            }
        });


    }


    /**
     * Asks AppOpsManager for the usage-stats op under this app's uid and package name. Only
     * MODE_ALLOWED counts as granted, so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give
     * false. A failed package lookup also returns false.
     */
    public final boolean isUsageAccessGranted() {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            // Stays MODE_ALLOWED on KITKAT and below, so older devices are treated as granted.
            int mode = AppOpsManager.MODE_ALLOWED;

            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            }

            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads the "001b" flag with a false default, and a failed read also leaves it false. In both
     * cases the flow goes through the ad path; only a true flag routes at once.
     */
    public void launchCurrentAction(){
        boolean isPro = false;
        try {
            isPro = AppPreferences.getInstance().getBoolean("001b", false);
        } catch (Exception ignored) {}
        if(!isPro){
            showInterstitialOrNavigate();
            return;
        }
        routeToAction();
    }

    /**
     * Maps currentAction to one of three screens, and any other value, including defaultAction,
     * finishes this activity. Screens opened here are started on top of this one, which is not
     * finished.
     */
    public void routeToAction() {
        if(currentAction.equalsIgnoreCase(chargingHistoryAction)){
            openChargingHistory();
        }else if(currentAction.equalsIgnoreCase(batteryUsageAction)){
            openBatteryUsage();
        }else if(currentAction.equalsIgnoreCase(batteryInfoAction)){
            openInfoActivity();
        }else {
            exitActivity();
        }
    }

    public void openChargingHistory() {
        Intent intent = new Intent(MoreInfoActivity.this, ChargingHistoryActivity.class);
        startActivity(intent);
    }

    public void openInfoActivity(){
        Intent intent = new Intent(MoreInfoActivity.this, InfoActivity.class);
        startActivity(intent);
    }

    public void openBatteryUsage() {
        Intent intent = new Intent(MoreInfoActivity.this, PhoneBatteryActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a new dialog on every call. The on button opens the system usage-access settings and
     * dismisses, and cancel only dismisses. The tile's target is not stored, so after granting
     * access the user has to tap the tile again.
     */
    public void showUsageAccessDialog() {
        Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.usage_data_alert_dialog);

        TextView onButton = dialog.findViewById(R.id.on_btn);
        TextView cancelButton = dialog.findViewById(R.id.cancel_btn);

        onButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * currentAction is set to defaultAction first so the ad callbacks, through navigateAfterAd,
     * finish the screen instead of opening another.
     */
    @Override
    public void onBackPressed() {
        currentAction = defaultAction;
        boolean isPro = false;
        try {
            isPro = AppPreferences.getInstance().getBoolean("001b", false);
        } catch (Exception ignored) {}
        if (!isPro) {
            showInterstitialOrNavigate();
            return;
        }
        // Only here does back finish at once; without "001b" the screen finishes after the ad.
        super.onBackPressed();
        exitActivity();
    }

    /**
     * Clears the static reference only if it still points here, so a newer instance created before
     * this one is destroyed keeps its reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Destroys the current native ad on every pause; the following onResume requests a new one
     * through loadAdsIfAllowed.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Runs on every return to the foreground, so the native and interstitial ads are requested
     * again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAdsIfAllowed();
    }

    public final void exitActivity(){
        finish();
    }

    /**
     * GONE removes the ad_view container from layout as well as hiding it, so it takes no space.
     */
    public final void hideAdView(){
        adViewLayout = findViewById(R.id.ad_view);
        adViewLayout.setVisibility(View.GONE);
    }

    /**
     * The load is asynchronous: the field is set only when onAdLoaded fires, and a failure resets
     * it to null. A tap that comes before the load completes therefore navigates without an ad.
     */
    public final void loadInterstitialAd() {
        try {
            interstitialAdRequest = new AdRequest.Builder().build();

            InterstitialAd.load(
                    MoreInfoActivity.this,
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
     * Requests one native ad with video starting muted. On success it inflates a new
     * native_ad_layout view and puts it in the native_ad_layout frame. On failure it only logs,
     * leaving whatever the frame already held.
     */
    public final void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(
                MoreInfoActivity.this,
                AdConfig.nativeAdUnitId
        );

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                FrameLayout frameLayout;
                NativeAdView adView;
                frameLayout = findViewById(R.id.native_ad_layout);
                adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_layout, null);
                populateNativeAdView(nativeAd, adView);
                // Clearing first keeps a single ad view in the frame across repeated resumes.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(AdLoadError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();
        nativeAdRequest = new AdRequest.Builder().build();
        adLoader.loadAd(nativeAdRequest);
    }

    public final void loadAdsIfAllowed() {
        // Pro users, devices where AdConfig.isNetworkAvailable is false, and users whose "00q" flag is
        // false all get the ad container hidden.
        if (AppPreferences.getInstance().getBoolean("001b", false)) {
            hideAdView();
            return;
        }
        if (AdConfig.isNetworkAvailable(this)) {
            loadAdsWithConsent();
        } else {
            hideAdView();
        }
    }

    /**
     * Reads "00q" with a true default, and a failed read also counts as true, so ads load unless
     * the flag is stored as false. When it is enabled, the native and interstitial loads start one
     * after the other without waiting for each other.
     */
    public final void loadAdsWithConsent() {
        boolean adsEnabled;
        try {
            adsEnabled = AppPreferences.getInstance().getBoolean("00q", true);
        } catch (Exception ignored) {
            adsEnabled = true;
        }

        if (adsEnabled) {
            loadNativeAd();
            loadInterstitialAd();
        } else {
            hideAdView();
        }
    }

    /**
     * Shows the interstitial when one has loaded. Otherwise navigation runs synchronously through
     * navigateAfterAd.
     */
    public final void showInterstitialOrNavigate() {
        if (interstitialAd != null) {
            showInterstitialAd();
            return;
        }

        navigateAfterAd();
    }

    /**
     * The callback is registered before show so that dismissal and show failure both carry on with
     * navigation. The field is cleared once the ad appears, so each loaded ad is shown once, and
     * later taps navigate directly until a resume loads another.
     */
    public final void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(
                    new FullScreenAdCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Navigation happens on dismissal, or at once if showing fails.
                            navigateAfterAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdShowError error) {
                            interstitialAd = null;
                            navigateAfterAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            interstitialAd = null;
                        }
                    });
        }
        interstitialAd.show(MoreInfoActivity.this);
    }

    /**
     * Stores the ad in the field so the lifecycle methods can destroy it. It then registers each
     * asset view by id and fills text and visibility. A missing body, call to action, price,
     * store, rating or advertiser makes its view INVISIBLE, and a missing icon makes it GONE.
     */
    public final void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MoreInfoActivity.this.nativeAd = nativeAd;
        adView.setHeadlineView(adView.findViewById(R.id.main_title_txt));
        adView.setBodyView(adView.findViewById(R.id.body_txt));
        adView.setCallToActionView(adView.findViewById(R.id.actionle_btn));
        adView.setIconView(adView.findViewById(R.id.app_icon_img));
        adView.setPriceView(adView.findViewById(R.id.price_txt));
        adView.setStarRatingView(adView.findViewById(R.id.rating_stars));
        adView.setStoreView(adView.findViewById(R.id.store_txt));
        adView.setAdvertiserView(adView.findViewById(R.id.advertiser_txt));
        adView.setMediaView(adView.findViewById(R.id.media_view_layout));

        // Set the headline text view.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Set the body text view.
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        // Set the call-to-action button text view.
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Handle each asset if it's not null.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Fixed visibility for this layout, regardless of the assets above
        adView.getBodyView().setVisibility(View.GONE);
        adView.getStarRatingView().setVisibility(View.GONE);
        adView.getAdvertiserView().setVisibility(View.VISIBLE);
        adView.getStoreView().setVisibility(View.GONE);
        adView.getPriceView().setVisibility(View.GONE);

        // Hands the ad to the view only after every asset view above has been registered and
        // filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Shared continuation for the direct and after-ad paths. For example, after tapping Battery
     * Info and dismissing the ad, currentAction equals batteryInfoAction, routeToAction runs, and
     * InfoActivity opens. After a back press it equals defaultAction and the screen finishes.
     */
    public final void navigateAfterAd() {
        if (currentAction.equalsIgnoreCase(defaultAction)) {
            exitActivity();
            return;
        }
        routeToAction();
    }
}
