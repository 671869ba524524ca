/*
 * Shows live battery details and an optional banner ad on one screen. onCreate looks up the views,
 * initialises preferences and registers a receiver for battery-change broadcasts; each broadcast
 * sets the wave view's progress and is passed to updateBatteryInfo, which maps the intent's extras
 * to string resources and text. onResume runs the ad checks every time the screen returns, and
 * onDestroy unregisters the receiver that onCreate registered.
 */
package com.synorel.batterychargingphoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AdConfig;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdViewBase;
import unnamed.AppPreferences;
import unnamed.BannerAdView;
import unnamed.BaseActivity;

public class InfoActivity extends BaseActivity {
    public RelativeLayout adContainer;
    public TextView healthText, powerSourceText, statusText, capacityText, voltageText, technologyText, temperatureText;
    public TextView levelText,levelText2;
    public Animation pushAnimation;
    public WaveLoadingView waveView;
    public boolean created = false;
    public AdRequest adRequest;
    /**
     * Runs on the main thread for each battery broadcast, so it may write to the views directly.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The wave view gets the raw EXTRA_LEVEL, defaulting to 0, without dividing by
            // EXTRA_SCALE the way updateBatteryInfo does for the text.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            waveView.setProgressValue(level);

            dispatchBatteryIntent(InfoActivity.this, intent);

        }
    };

    /**
     * Static relay that lets the anonymous receiver reach the activity's updateBatteryInfo.
     */
    public static void dispatchBatteryIntent(InfoActivity infoActivity, Intent batteryIntent) {
        infoActivity.updateBatteryInfo(batteryIntent);
    }

    /**
     * Ads load only when the "001b" preference is false, AdConfig.isNetworkAvailable allows them and the
     * "00q" preference is true. Every other combination hides the container.
     */
    public final void checkAdVisibility() {
        boolean isInternetUsageConsented = AppPreferences.getInstance().getBoolean("001b", false);
        if (!isInternetUsageConsented) {
            // Reached only when the "001b" preference reads false; the "00q" preference is checked
            // only after the network check passes.
            if (AdConfig.isNetworkAvailable(this)) {
                showAdIfConsented();
            } else {
                // Hide ad
                hideAd();
            }
        } else {
            // Hide Ad
            hideAd();
        }
    }

    public final void showAdIfConsented() {
        boolean isAdConsented = AppPreferences.getInstance().getBoolean("00q", false);
        if (isAdConsented) {
            // Show ad
            loadAd();
        } else {
            // Hide ad
            hideAd();
        }
    }

    public final void hideAd() {
        // onCreate never assigns adContainer, so every path that touches it looks the view up
        // itself.
        adContainer = findViewById(R.id.ad_view);
        adContainer.setVisibility(View.GONE);
    }

    /**
     * onResume reaches this on every resume, so the previous banner is removed before the new one
     * is added.
     */
    public final void loadAd() {
        // A new request and a new banner are built on each call, sized for the current screen
        // width.
        adRequest = new AdRequest.Builder()
                .build();

        adContainer = findViewById(R.id.ad_view);
        adContainer.setVisibility(View.VISIBLE);


        // Add Banner Ad
        AdViewBase adView = new BannerAdView(this);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        adView.loadAd(adRequest);
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Must run before onResume, where checkAdVisibility calls AppPreferences.getInstance();
        // the activity lifecycle always calls onCreate first.
        AppPreferences.init(getApplicationContext());
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        levelText2 = findViewById(R.id.battery_level2);
        powerSourceText = findViewById(R.id.battery_PowerSource);
        capacityText = findViewById(R.id.battery_capacity);
        healthText = findViewById(R.id.battery_health);
        voltageText = findViewById(R.id.battery_voltage);
        technologyText = findViewById(R.id.battery_technology);
        temperatureText = findViewById(R.id.battery_temperature);
        statusText = findViewById(R.id.battery_status);
        waveView = findViewById(R.id.wave_view);

        levelText= findViewById(R.id.battery_level);
        // Every view the receiver writes to is looked up above. ACTION_BATTERY_CHANGED is sticky,
        // so the current battery state is delivered soon after registering, and the screen fills
        // without waiting for the next change.
        registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        created = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        checkAdVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(batteryReceiver);
    }
    public final AdSize getAdSize() {
        // Ad width follows the current screen width in dp.
        return AdSize.getAdaptiveSize(this, getResources().getConfiguration().screenWidthDp);
    }
    // Charge counter scaled by the remaining capacity percentage
    public long getBatteryPercent(Context context) {
        // The BatteryManager property queries need API 21; older devices return 0, which
        // updateBatteryInfo treats as "leave the capacity text unchanged".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(BATTERY_SERVICE);
            Long chargeCounter =
                    batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            Long capacity =
                    batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            if (chargeCounter != null && capacity != null) {
                // The charge counter is divided by the remaining percentage, which estimates the
                // counter at a full charge. For example, counter 3,000,000 with capacity 75 gives
                // 3,000,000 / 75 × 100 = 4,000,000.
                return (long) (((float) chargeCounter / capacity) * 100f);
            }
        }
        return 0;
    }
//All Battery info

    public final void updateBatteryInfo(Intent intent) {
        // Without a battery, none of the views are touched and only a short toast is shown.
        if (intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)) {
            int health;
            int status;
            switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    health = R.string.battery_health_cold;
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    health = R.string.battery_health_dead;
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    health = R.string.battery_health_good;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    health = R.string.battery_health_overheat;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    health = R.string.battery_health_over_voltage;
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    health = R.string.battery_health_unspecified_failure;
                    break;
                // Health values not listed, such as BATTERY_HEALTH_UNKNOWN, map to -1 so the
                // previous health text stays.
                default:
                    health = -1;
                    break;
            }
            if (health != -1) {
                healthText.setText(getString(health));
            }
            //level
            int levelCount = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scaleCount = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Both extras must be present. The percentage is truncated, for example level 45 of
            // scale 100 gives 45, and level 1 of scale 3 gives 33.
            if(levelCount!=-1 && scaleCount!=-1){
                int batteryP=(int)((levelCount/(float)(scaleCount)*100));
                levelText2.setText(batteryP+" "+"%");
                levelText.setText(batteryP+" "+"%");


            }

            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            int powerSource;

            switch (plugged) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    powerSource = R.string.battery_plugged_ac;
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    powerSource = R.string.battery_plugged_usb;
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    powerSource = R.string.battery_plugged_wireless;
                    break;
                // An EXTRA_PLUGGED of 0 (on battery) and any unlisted value both show the "none"
                // text.
                default:
                    powerSource = R.string.battery_plugged_none;
                    break;
            }
            powerSourceText.setText(getString(powerSource));
            switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    status = R.string.battery_status_charging;
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    status = R.string.battery_status_discharging;
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    status = R.string.battery_status_full;
                    break;
                // Unknown status leaves the previous text in place, while any other unlisted
                // status, such as not-charging, is shown as discharging.
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    status = -1;
                    break;
                default:
                    status = R.string.battery_status_discharging;
                    break;
            }
            if (status != -1) {
                statusText.setText(getString(status));
            }
            // The Bundle is checked for null before the technology string is read; an empty string
            // leaves the previous text.
            if (intent.getExtras() != null) {
                String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
                if (!"".equals(technology)) {
                    technologyText.setText(""+technology);
                }
            }
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // EXTRA_TEMPERATURE is in tenths of a degree, so 315 shows as 31.5 °C; zero or below
            // (including a missing extra) keeps the previous text.
            if (temp > 0) {
                temperatureText.setText(((float) temp)/10f + " °C");
            }
            int volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // EXTRA_VOLTAGE is already in millivolts and is shown unscaled; a missing extra gives
            // 0 and is skipped.
            if (volt > 0) {
                voltageText.setText( volt + " mV");
            }

            // A result of 0 (old API level or no value) leaves the capacity text unchanged; the
            // number is shown without a unit.
            long percent = getBatteryPercent(InfoActivity.this);
            if (percent > 0) {
                capacityText.setText(""+percent);
            }
        } else {
            Toast.makeText(InfoActivity.this, "No Battery present", Toast.LENGTH_SHORT).show();
        }
    }
}
