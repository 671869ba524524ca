/*
 * Runs the app's launch screen. On create it stores in "00q" whether the installer was the Play
 * Store or feedback package, then requests consent info. Depending on the result it loads a
 * consent form or initializes ads, and both routes lead to continueAdsFlow. When "00q" is true it
 * loads an interstitial with a 15-second fallback timer; otherwise it opens MainActivity after
 * delaySeconds. The timeout, load-failure and load-success callbacks share isWaitingForAd, so
 * whichever acts first while it is true moves on to MainActivity and clears the flag.
 */
package com.synorel.batterychargingphoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdConfig;
import unnamed.AdLoadError;
import unnamed.AdRequest;
import unnamed.AdShowError;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.ConsentForm;
import unnamed.ConsentInformation;
import unnamed.ConsentManager;
import unnamed.ConsentRequestParameters;
import unnamed.FullScreenAdCallback;
import unnamed.InterstitialAd;
import unnamed.InterstitialLoadCallback;

public class SplashActivity extends BaseActivity {


    public static SplashActivity instance;
    public String logTag = "SplashActivity :";
    public InterstitialAd appOpenAd;
    public AdRequest adRequest;
    public int delaySeconds = 3;
    public boolean installedFromPlayStore = true;
   public boolean isWaitingForAd = false;

    /**
     * Returns true only when the installer package is one of the two listed; a null installer,
     * such as for a sideloaded install, gives false.
     */
    public static boolean isInstalledFromPlayStore(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }

    // Ensure mobile ads are initialized only once
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);

    public final void initMobileAds() {
        // getAndSet returns the previous value, so only the first call sees false and goes on;
        // later calls see true and return early.
        if (adsInitialized.getAndSet(true)) {
            Log.e(logTag, "Mobile Ads already initialized!");
            return;
        }

        MobileAds.initialize(this, initializationStatus -> Log.e("Mobile Ads :", "Mobile Ads initialize complete!"));

        continueAdsFlow();
    }

    public final void continueAdsFlow() {
        Log.e("SplashScreen" , "Continue Ads process call!");
        // "00q" is written in onCreate from the installer check, so only copies from a listed
        // installer try the interstitial.
        if (AppPreferences.getInstance().getBoolean("00q", false)) {
            // Timeout to prevent indefinite ad loading
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // The timer acts only if neither load callback has already moved on and cleared
                // isWaitingForAd.
                if (isWaitingForAd) {
                    openMainActivity();
                }
            }, 15000); // 15 seconds timeout

            loadAppOpenAd();
        } else {
            goToMainAfterDelay();
        }
    }

    public final void goToMainAfterDelay() {
        // delaySeconds is turned into milliseconds; with the default of 3 the main screen opens
        // after 3000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(this::openMainActivity, delaySeconds * 1000);
    }

    public final void showAppOpenAd() {
        if (appOpenAd != null) {
            // Both end cases finish the splash, because openMainKeepAlive has already started
            // MainActivity underneath it.
            appOpenAd.setFullScreenContentCallback(new FullScreenAdCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e("TAG", "The ad was dismissed.");
                    finish();
                }


                @Override
                public void onAdFailedToShowFullScreenContent(AdShowError adError) {
                    Log.e("TAG", "The ad failed to show.");
                    // Main is already open behind the splash, so the splash finishes as on dismiss.
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The reference is cleared once the ad is on screen, so the shown ad object is
                    // not kept.
                    appOpenAd = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        appOpenAd.show(this);
    }

    /**
     * The user consent information of this app.
     */
    public ConsentInformation consentInformation;

    /**
     * The user consent form last loaded.
     */
    public ConsentForm consentForm;

    public final void requestUserConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = ConsentManager.getConsentInformation(this);
        // The success lambda runs after the consent info is refreshed; the error lambda falls back
        // to checkAdConfigAndContinue, which reads "001b".
        consentInformation.requestConsentInfoUpdate(this, params, () -> {
            // A status of not required clears "00a"; any other status sets it.
            if (consentInformation.getConsentStatus() == ConsentInformation.NOT_REQUIRED) {
                AppPreferences.getInstance().putBoolean("00a", false);
                Log.e(logTag, "User Consent not required!");
            } else {
                AppPreferences.getInstance().putBoolean("00a", true);
                Log.e(logTag, "User Consent required!");
            }

            // When a form is available, ads are started later from loadConsentForm instead of from
            // here.
            if (consentInformation.isConsentFormAvailable()) {
                Log.e(logTag, "Consent Form needed!");
                AppPreferences.getInstance().putBoolean("00a", true);
                // Call the load consent form method here
                // It'll show the form...
                loadConsentForm();
            } else {
                Log.e(logTag, "Consent From not needed!");
                // initMobileAds runs continueAdsFlow only once, so the call below adds no second run.
                initMobileAds();
            }

            // Once ads may be requested, we can initialize the mobile ads.

            if (consentInformation.canRequestAds()) {
                initMobileAds();
            }
        }, formError -> {
                checkAdConfigAndContinue();
        });
    }

    /**
     * Used when consent info or the consent form fails to load.
     */
    public final void checkAdConfigAndContinue() {
        // Unless the "001b" flag is set, continue with the ads; else open main activity...
        if (!AppPreferences.getInstance().getBoolean("001b", false)) {
            continueAdsFlow();
        } else {
            goToMainAfterDelay();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press on the splash ends the whole process instead of returning to an earlier
        // screen.
        super.onBackPressed();
        exitApp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        instance = this;
        AppPreferences.init(getApplicationContext());
        installedFromPlayStore = isInstalledFromPlayStore(getApplicationContext());
        AppPreferences.getInstance().putBoolean("00q", installedFromPlayStore);
        // This call does not set adsInitialized, so a later initMobileAds still initializes again
        // and runs continueAdsFlow.
        MobileAds.initialize(this, initializationStatus -> {
        });
        requestUserConsent();
    }

    public final void exitApp() {
        // The task moves to the back and the activity finishes before the process is killed.
        moveTaskToBack(true);

        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Opens the Main activity and finishes this one.
     */
    public final void openMainActivity() {
        isWaitingForAd = false; // Reset the flag so we don't open twice
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Unlike openMainActivity, the splash stays alive so the ad can be shown from it; the ad
     * callbacks finish it later.
     */
    public final void openMainKeepAlive() {
        isWaitingForAd = false; // Reset the flag so we don't open twice
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
    }


    /**
     * Loads the splash interstitial ad.
     */
    public final void loadAppOpenAd() {
        adRequest = new AdRequest.Builder().build();
        // The flag is set before loading so the 15-second timer and the failure callback know they
        // may still act.
        isWaitingForAd = true;

        InterstitialAd.load(
                this,
                AdConfig.interstitialAdUnitId,
                adRequest,
                new InterstitialLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(AdLoadError adError) {
                        appOpenAd = null;
                        // After a failed load, the main screen opens 3000 ms later unless the
                        // timer has already opened it.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (isWaitingForAd) openMainActivity();
                        }, 3000); // 3-second delay after failure
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        appOpenAd = ad;
                        // Check if still waiting AND the app is on screen
                        if (isWaitingForAd && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            openMainKeepAlive();
                            isWaitingForAd = false;
                            showAppOpenAd();
                            overridePendingTransition(0, 0); // Seamless no-animation transition
                        }
                    }
                });
    }


    /**
     * Loads a consent form and shows it when the status is REQUIRED; when the form closes it loads
     * the form again, sets "00wq" and continues the ad flow.
     */
    public void loadConsentForm() {
        ConsentManager.loadConsentForm(this,
                consentForm -> {
                    this.consentForm = consentForm;
                    // The form is shown only when consent is required; for other statuses this
                    // callback ends here.
                    if (consentInformation.getConsentStatus() == ConsentInformation.REQUIRED) {
                        consentForm.show(SplashActivity.this, formError -> {
                            loadConsentForm();
                            AppPreferences.getInstance().putBoolean("00wq", true);
                            // The ad flow starts here directly, without the initMobileAds guard,
                            // whatever formError holds.
                            continueAdsFlow();
                        });
                    }
                },
                formError -> {
                    // Handle the error.
                        checkAdConfigAndContinue();
                });
    }
}
