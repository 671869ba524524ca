/*
 * Shows a screen with a ripple animation and three buttons: one opens MyImagesActivity and
 * finishes this screen, and the other two act as back, which finishes it. Each time the screen
 * resumes it decides on a banner. If "001b" is set or there is no network, the container is
 * hidden; otherwise "00q", defaulting to true, chooses between loading a new banner and hiding the
 * container.
 */
package com.synorel.batterychargingphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.AdConfig;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdViewBase;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.BannerAdView;

public class SuggectionActivity extends BaseActivity {

    public static SuggectionActivity instance;
    public RelativeLayout adContainer;
    public AdRequest adRequest;
    public Animation clickAnimation;
    public ImageView closeImage;
    public ImageView myImagesButton;
    public ImageView homeImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggection);
        AppPreferences.init(getApplicationContext());

        // One Animation instance is shared and started on whichever button is clicked.
        clickAnimation = AnimationUtils.loadAnimation(SuggectionActivity.this, R.anim.viewpush);
        instance = this;
        RippleBackground rippleBackground = findViewById(R.id.content);
        rippleBackground.startRippleAnimation();

        myImagesButton = findViewById(R.id.my_images);
        myImagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                Intent myImageIntent = new Intent(SuggectionActivity.this, MyImagesActivity.class);
                startActivity(myImageIntent);
                finish();
            }
        });

        homeImage = findViewById(R.id.home_img);
        homeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                // Home and close both go through onBackPressed, so they behave the same and finish
                // the screen.
                onBackPressed();
            }
        });

        closeImage = findViewById(R.id.close_img);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                onBackPressed();
            }
        });



    }

    @Override
    public void onResume(){
        super.onResume();
        // Running on every resume makes the banner follow the current flags and network state each
        // time the screen returns.
        loadBannerIfAllowed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScreen();
    }

    /**
     * Loads the banner ad if allowed.
     */
    public final void loadBannerIfAllowed() {
        boolean adsHiddenForever = AppPreferences.getInstance().getBoolean("001b", false);
        // If the "001b" flag is set, then do not show the ads...
        if (adsHiddenForever) {
            hideAdContainer();
        } else {
            if (AdConfig.isNetworkAvailable(SuggectionActivity.this)) {
                showBannerIfEnabled();
            } else {
                hideAdContainer();
            }
        }
    }

    public final void showBannerIfEnabled() {
        boolean installedFromPlayStore = true;

        // If reading the preference throws, the default of true stays and the banner is shown.
        try {
            installedFromPlayStore = AppPreferences.getInstance().getBoolean("00q", true);
        } catch (Exception ignored) {
        }

        if (installedFromPlayStore) {
            showBannerAd();
        } else {
            hideAdContainer();
        }
    }

    public final void closeScreen() {
        finish();
    }

    public final void hideAdContainer() {
        // The container is looked up each time, so hiding works even if showBannerAd never ran.
        adContainer = findViewById(R.id.ad_view);
        adContainer.setVisibility(View.GONE);
    }

    public final void showBannerAd() {
        adRequest = new AdRequest.Builder().build();
        adContainer = findViewById(R.id.ad_view);

        adContainer.setVisibility(View.VISIBLE);
        // Any earlier banner is removed first, so repeated resumes do not stack banners in the
        // container.
        adContainer.removeAllViews();

        final AdViewBase adView = new BannerAdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);

        // The ad request starts before the view is attached; the container is already visible at
        // this point.
        adView.loadAd(adRequest);
        adContainer.addView(adView);
    }
}
