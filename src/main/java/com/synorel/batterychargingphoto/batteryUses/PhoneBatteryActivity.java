/*
 * Shows a live battery dashboard: charge level with a wave view, temperature, voltage, charging
 * status, current in mA, last-charge details, estimated run times for eleven activities and a
 * two-column grid of app usage. onCreate binds the views, starts the app-usage loading chain,
 * draws the first values and starts BatteryInfoManager, whose listener callbacks update the status
 * text and icon. A battery-changed receiver, registered in onResume and removed in onPause,
 * refreshes the level, temperature, voltage and time estimates on each broadcast. A Handler loop
 * started from updateCurrentCharge rereads the current every second until onDestroy removes it,
 * and banner visibility is decided again on each resume.
 */
package com.synorel.batterychargingphoto.batteryUses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synorel.batterychargingphoto.R;
import com.synorel.batterychargingphoto.WaveLoadingView;
import com.synorel.batterychargingphoto.batteryUses.helper.BatteryInfoManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdViewBase;
import unnamed.AppInfo;
import unnamed.AppPreferences;
import unnamed.BannerAdView;
import unnamed.BaseActivity;
import unnamed.BatteryEstimator;
import unnamed.BatteryMetrics;
import unnamed.BatteryUtils;
import unnamed.BatteryViewModel;
import unnamed.LoadAppDetailsTask;
import unnamed.LoadAppUsageTask;
import unnamed.StatsHelper;
import unnamed.TimeFormatter;
import unnamed.UsageAdapter;
import unnamed.UsageItem;

public class PhoneBatteryActivity extends BaseActivity implements BatteryInfoManager.BatteryStateListener {
    public ImageView backButton,batteryIcon;
    /**
     * Number of charges read from BatteryUtils.getChargeCount in updateLastCharge and shown in
     * totalChargedText.
     */
    public int totalCharged;
    public int batteryLevel,currentMilliamps;
    public TextView temperatureText, voltageText, levelText, statusText, chargeModeText,
            currentChargeText, totalChargedText, hourLastChargeText, dateLastChargeText,unitTimeText,lastSinceTotalText;
    public WaveLoadingView waveView;
    public BroadcastReceiver batteryReceiver;
    public Animation pushAnimation;
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    public String lastChargeHour, lastChargeDate;
    public RelativeLayout adContainer;
    public AdRequest adRequest;
    public BatteryViewModel viewModel;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at the instance being
     * destroyed, so a newer activity's reference is kept.
     */
    public static PhoneBatteryActivity instance;
    // ================= TIME VIEWS =================
    public TextView sleepTimeText;
    public TextView phoneCallTimeText;
    public TextView browsingTimeText;
    public TextView movieTimeText;
    public TextView musicTimeText;
    public TextView game2dTimeText;
    public TextView game3dTimeText;
    public TextView readBookTimeText;
    public TextView useGpsTimeText;
    public TextView takePhotoTimeText;
    public TextView recordVideoTimeText;
    /**
     * Returns the charge percent. From Lollipop on it asks BatteryManager directly. On older
     * releases it reads the sticky battery-changed intent, which registerReceiver with a null
     * receiver returns without registering anything, and scales level by scale, e.g. level 45 of
     * scale 50 gives 0.9, then 90.
     */
    public static int getBatteryPercent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) context.getSystemService(BATTERY_SERVICE);
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            int scale = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
            double percent = level / (double) scale;
            return (int) (percent * 100);
        }
    }
    public StatsHelper statsHelper;
    /**
     * Scales the value from BatteryMetrics.getCapacity by the current percent, e.g. 4000 / 100 *
     * 50 % gives 2000, giving the charge left rather than the full capacity.
     */
    public final float getBatteryCapacityMah() {
        float capacity = (float) (BatteryMetrics.getCapacity(this) / 100.0) * getBatteryPercent(this);
        return capacity;
    }
    public BatteryInfoManager batteryInfoManager;
    /**
     * Must run before the first battery broadcast arrives, because the receiver calls
     * updateUsageTimes, which writes into these views.
     */
    public final void findTimeViews() {
        sleepTimeText = findViewById(R.id.tv_time_sleep);
        phoneCallTimeText = findViewById(R.id.tv_time_phone_call);
        browsingTimeText = findViewById(R.id.tv_time_browsing);
        movieTimeText = findViewById(R.id.tv_time_movie);
        musicTimeText = findViewById(R.id.tv_time_music);
        game2dTimeText = findViewById(R.id.tv_time_2d_game);
        game3dTimeText = findViewById(R.id.tv_time_3d_game);
        readBookTimeText = findViewById(R.id.tv_time_read_book);
        useGpsTimeText = findViewById(R.id.tv_time_use_gps);
        takePhotoTimeText = findViewById(R.id.tv_time_take_photo);
        recordVideoTimeText = findViewById(R.id.tv_time_record_video);
    }
    /**
     * The hour string is split by BatteryUtils helpers into a number part and a unit part shown in
     * separate views, and the text "Unknown" from updateLastCharge is passed through those helpers
     * as well.
     */
    public final void showLastCharge(
            final int totalCharged,
            final String hourLastCharge,
            final String lastChargeDate) {
        totalChargedText.setText("" + totalCharged);
        hourLastChargeText.setText(BatteryUtils.extractHour(hourLastCharge));
        dateLastChargeText.setText(lastChargeDate);
        unitTimeText.setText(BatteryUtils.extractUnit(hourLastCharge));

    }

    public final void setStatusText(String text) {
        statusText.setText(text);
    }


    /**
     * While charging, the status follows the first true flag in the order USB, AC, wireless, and
     * stays unchanged if none is set. When not charging, only the wireless and no-source cases
     * switch the icon to the discharging image, and only the no-source case hides the charge-mode
     * text.
     */
    @Override
    public void onChargingStateChanged(boolean isCharging,
                                       boolean isUsb,
                                       boolean isAc,
                                       boolean isWireless) {
        if (isCharging) {
            chargeModeText.setVisibility(View.VISIBLE);
            batteryIcon.setImageResource(R.drawable.charging_green);
            if (isUsb) {
                setStatusText("Charging Usb");
            } else if (isAc) {
                setStatusText("Charging AC");
            } else if (isWireless) {
                setStatusText("Charging Wireless");
            }

        } else {
            // Disconnected
            if (isUsb) {
                chargeModeText.setVisibility(View.VISIBLE);
                setStatusText("Charging Usb");
            } else if (isAc) {
                chargeModeText.setVisibility(View.VISIBLE);
                setStatusText("Charging AC");
            } else if (isWireless) {
                chargeModeText.setVisibility(View.VISIBLE);
                setStatusText("Charging Wireless");
                batteryIcon.setImageResource(R.drawable.discharding);
            }  else {
                setStatusText("Discharging");
                chargeModeText.setVisibility(View.GONE);
                batteryIcon.setImageResource(R.drawable.discharding);

            }
        }
        // updateLastCharge shows "Unknown" rather than the epoch when no charge is stored.
        updateLastCharge();

    }

    @Override
    public void onChargerDisconnected() {
        // The status and icon are set after the view model is told to refresh, so the screen shows
        // discharging even if that refresh does not update them.
        Toast.makeText(this, "onPowerDisconnected", Toast.LENGTH_LONG).show();
        setStatusText("Discharging");
        viewModel.refresh("Update");
        batteryIcon.setImageResource(R.drawable.discharding);
    }

    @Override
    public void onBatteryEnough() {
        Toast.makeText(this, "Battery enough", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLowBattery() {
        Toast.makeText(this, "Low battery!", Toast.LENGTH_SHORT).show();
    }

    /**
     * The manager is started before the listener is attached. The branch below draws the first
     * charging state from BatteryUtils, so the screen is correct before any callback arrives.
     */
    public final void init() {
        statsHelper = new StatsHelper(this);
          batteryInfoManager =new BatteryInfoManager(this);
        batteryInfoManager.start();
        batteryInfoManager.setListener(this);
        if (BatteryUtils.isCharging(this)) {
            chargeModeText.setVisibility(View.VISIBLE);
            statusText.setText(BatteryUtils.getChargingStatus(this));
            batteryIcon.setImageResource(R.drawable.charging_green);
        } else {
            chargeModeText.setVisibility(View.GONE);
            batteryIcon.setImageResource(R.drawable.discharding);


            statusText.setText("Discharging");
        }

    }
    /**
     * The banner is hidden when the first stored flag is true or when there is no network.
     * Otherwise the second flag decides in updateAdIfEnabled. Both flags default to false when
     * unset.
     */
    public final void updateAdVisibility() {
        boolean proValue = AppPreferences.getInstance().getBoolean("001b", false);
        if (!proValue) {
            if (AdConfig.isNetworkAvailable(this)) {
                updateAdIfEnabled();
            } else {
                hideAdView();
            }
        } else {
            hideAdView();
        }
    }

    public final void updateAdIfEnabled() {
        boolean value = AppPreferences.getInstance().getBoolean("00q", false);
        if (value) {
            showAdView();
        } else {
            hideAdView();
        }
    }

    /**
     * The container is looked up again here because this can run before showAdView has ever set
     * the field.
     */
    public final void hideAdView() {
        adContainer = findViewById(R.id.ad_view);
        adContainer.setVisibility(View.GONE);
    }

    /**
     * This runs from onResume, so the previous banner is removed before the new one is added.
     */
    public final void showAdView() {
        adRequest = new AdRequest.Builder().build();
        adContainer = findViewById(R.id.ad_view);
        adContainer.setVisibility(View.VISIBLE);
        AdViewBase adView = new BannerAdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        adView.loadAd(adRequest);
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }


    /**
     * A stored last-charge time of 0 is treated as no charge recorded. Otherwise the same
     * millisecond value is formatted twice, once as an hour string and once as a date string, by
     * the BatteryUtils formats.
     */
    public final void updateLastCharge() {

        totalCharged = BatteryUtils.getChargeCount(this);

        if (BatteryUtils.getLastChargeMillis(this) == 0) {

            lastChargeHour = "Unknown";
            lastChargeDate = "Unknown";

        } else {

            lastChargeHour = BatteryUtils.hourFormat.format(
                    BatteryUtils.getLastChargeMillis(this)
            );

            lastChargeDate = BatteryUtils.dateFormat.format(
                    BatteryUtils.getLastChargeMillis(this)
            );

        }
        showLastCharge(totalCharged, lastChargeHour, lastChargeDate);
    }

    /**
     * The reading's sign is dropped and a minus is added only when not charging, so the text does
     * not depend on the sign the device reports. Only onCreate calls this method, so only one
     * update loop is started.
     */
    public final void updateCurrentCharge() {


        currentMilliamps = BatteryMetrics.getCurrentMilliamps(this); // raw mA
        if (BatteryUtils.isCharging(this)) {
            currentChargeText.setText(Math.abs(currentMilliamps) + " mA");
            batteryIcon.setImageResource(R.drawable.charging_green);
        } else {
            currentChargeText.setText("-" + Math.abs(currentMilliamps) + " mA");
            batteryIcon.setImageResource(R.drawable.discharding);

        }
        // refresh the live status every second
        handler.post(updateRunnable = () -> {
            updateLiveStatus();
        });

    }

    /**
     * Splits whole minutes into hours and zero-padded minutes, e.g. 125 gives "2h 05m" and 624
     * gives "10h 24m".
     */
    public final String formatDuration(int minutes) {
        return minutes / 60 + "h " + String.format("%02d", minutes % 60) + "m";
    }

    /**
     * Must run before loadAppUsage, which clears usageItems and so needs the list created here.
     * Both RecyclerView fields point at the same view. The progress bar stays visible until
     * showAppUsage receives its first results.
     */
    public final void setupAppUsageList() {
        usageItems = new ArrayList<>();
        runtimeAppList = findViewById(R.id.rcv_runtime_app);
        appUsageList = runtimeAppList;
        appUsageList.setNestedScrollingEnabled(false);
        progressBar = findViewById(R.id.progress_bar_load_app_usage);
        progressBar.setVisibility(View.VISIBLE);

        usageAdapter = new UsageAdapter(usageItems, this);
        appUsageList.setLayoutManager(new GridLayoutManager(this, 2));
        appUsageList.setAdapter(usageAdapter);
    }

    public ProgressBar progressBar;
    public RecyclerView appUsageList;
    public UsageAdapter usageAdapter;
    public ArrayList<UsageItem> usageItems;
    public RecyclerView runtimeAppList;

    /**
     * Takes the first value BatteryEstimator returns for the charge left and the full capacity,
     * then scales it into the sleep baseline, e.g. 10 gives 10 * 0.995 = 9.95, then * 62.8 =
     * 624.86, cast to 624.
     */
    public void updateUsageTimes() {
        float minutes = (BatteryEstimator.estimate(
                this, (int) getBatteryCapacityMah(), (int) BatteryMetrics.getCapacity(this), 0)[0]);
        showUsageEstimates(
                (int) ((minutes * 0.995f) * 62.8f)
        );

    }

    /**
     * The percent comes from getBatteryPercent, not from the broadcast extra, so it also
     * overwrites the level the receiver has just written.
     */
    public void updateBatteryLevel()
    {
        batteryLevel= getBatteryPercent(this);
        levelText.setText("" + batteryLevel);
        waveView.setProgressValue(batteryLevel);
    }
    /**
     * These fractions are applied to the sleep baseline in showUsageEstimates, one for each row.
     */
    private static final float PHONE_CALL = 0.135f;        // 13.5%
    private static final float BROWSING = 0.1595f;      // 15.95%
    private static final float MOVIE = 0.13020f;     // 13.02%
    private static final float MUSIC = 0.15970f;     //15.97 %
    private static final double GAME3D = 0.11065;//11.065%
    double BOOK = 0.1775;
    double GPS = 0.16596;
    double PHOTO = 0.13350;
    float VIDEO = 0.10810f;

    private static final float GAME2D = 0.125120f;     //12.512 %

    /**
     * Each row multiplies the sleep baseline by its fraction and truncates to whole minutes, e.g.
     * a baseline of 624 gives a phone-call value of 624 * 0.135 = 84.24, cast to 84, shown as "1h
     * 24m".
     */
    public final void showUsageEstimates(int baseMinutes) {

        sleepTimeText.setText(formatDuration(baseMinutes));
        phoneCallTimeText.setText(formatDuration((int) (baseMinutes * PHONE_CALL)));
        browsingTimeText.setText(formatDuration((int) (baseMinutes * BROWSING)));
        movieTimeText.setText(formatDuration((int) (baseMinutes * MOVIE)));
        musicTimeText.setText(formatDuration((int) (baseMinutes * MUSIC)));
        game2dTimeText.setText(formatDuration((int) (baseMinutes * GAME2D)));
        game3dTimeText.setText(formatDuration((int) (baseMinutes * GAME3D)));
        readBookTimeText.setText(formatDuration((int) (baseMinutes * BOOK)));
        useGpsTimeText.setText(formatDuration((int) (baseMinutes * GPS)));
        takePhotoTimeText.setText(formatDuration((int) (baseMinutes * PHOTO)));
        recordVideoTimeText.setText(formatDuration((int) (baseMinutes * VIDEO)));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The layout has to be set before any findViewById call, and the preferences are set up
        // before updateAdVisibility reads them in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_battery);
        AppPreferences.init(getApplicationContext());
        // Keeps a static reference to the latest created activity; onDestroy clears it.
        instance = this;
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        levelText = findViewById(R.id.tv_battery_level_device);
        backButton = findViewById(R.id.back);
        temperatureText = findViewById(R.id.tv_temperature);
        voltageText = findViewById(R.id.tv_voltage);
        statusText = findViewById(R.id.tv_status_connection);
        chargeModeText = findViewById(R.id.tv_mode_charge);
        currentChargeText = findViewById(R.id.tv_current_charge);
        totalChargedText = findViewById(R.id.tv_total_charged);
        hourLastChargeText = findViewById(R.id.tv_hour_last_charge);
        dateLastChargeText = findViewById(R.id.tv_date_last_charge);
        unitTimeText = findViewById(R.id.tv_unit_time_last_charge);
        lastSinceTotalText = findViewById(R.id.tv_last_since_total);
        waveView = findViewById(R.id.phone_wave_view);
        batteryIcon= findViewById(R.id.iv_battery);
        lastSinceTotalText.setText(BatteryMetrics.getLastSinceTotal(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                onBackPressed();
            }
        });

        // The app list is set up before loading starts. The time views are found before the
        // receiver exists, and the view model is obtained before init registers the listener whose
        // callbacks use it.
        setupAppUsageList();
        loadAppUsage();

        findTimeViews();

        viewModel = ViewModelProviders.of(this).get(BatteryViewModel.class);

        updateBatteryLevel();
        updateCurrentCharge();

        init();
        updateLastCharge();

        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extras default to 0 when missing, which shows as 0, 0.0 degrees and 0.0 V
                // rather than failing.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                updateUsageTimes();

                levelText.setText("" + level);
                updateBatteryLevel();
                // The temperature extra is in tenths of a degree Celsius, e.g. 325 gives 32.5℃.
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                temperatureText.setText((temp / 10f) + "\u2103");

                int volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                // The voltage extra is in millivolts, so dividing by 1000 gives volts, e.g. 4150
                // gives 4.15 V.
                voltageText.setText((volt / 1000f) + " V");


            }
        };

    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the activity, so the
     * one-second callbacks run on the UI thread and can touch views.
     */
    public Handler handler = new Handler();
    /**
     * Assigned once in updateCurrentCharge, then posted again by itself from updateLiveStatus.
     * onDestroy removes it through this same reference.
     */
    public Runnable updateRunnable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending callback ends the one-second loop, which would otherwise keep
        // reposting itself and holding this activity.
        handler.removeCallbacks(updateRunnable);
        batteryInfoManager.stop();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so broadcasts update the screen only while
        // it is in the foreground.
        unregisterReceiver(batteryReceiver); // unregister battery receiver
    }

    @Override
    public void onResume() {

        super.onResume();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        updateAdVisibility();
    }


    /**
     * Returns the banner ad size for the current screen width.
     *
     * @return the ad size used by the banner ad.
     */
    public final AdSize getAdSize() {
        // The adaptive size is taken from the current screen width in dp, so it follows the width
        // of each configuration.
        return AdSize.getAdaptiveSize(this, getResources().getConfiguration().screenWidthDp);
    }


    /**
     * Each AppInfo the first task passes back starts a LoadAppDetailsTask, and each of those hands
     * its list to showAppUsage, so results are added to the grid as they arrive.
     */
    public void loadAppUsage() {

        usageItems.clear();

        LoadAppUsageTask task =
                new LoadAppUsageTask(this, this::loadAppDetails);
        task.execute();
    }

    public void loadAppDetails(AppInfo app) {

        LoadAppDetailsTask task =
                new LoadAppDetailsTask(app, this, this::showAppUsage);

        task.execute();
    }

    /**
     * The first result hides the progress bar. Later results are appended to the same list, and
     * the whole list is passed to the adapter again.
     */
    public void showAppUsage(ArrayList<UsageItem> items) {
        progressBar.setVisibility(View.GONE);
        usageItems.addAll(items);
        usageAdapter.refresh(usageItems);
    }

    public void updateLiveStatus() {

        // The next tick is scheduled before the current is read, so each update starts one second
        // after the previous one began.
        handler.postDelayed(updateRunnable, 1000);

        // raw mA from battery
        currentMilliamps = BatteryMetrics.getCurrentMilliamps(this);

        // ---------------- CHARGING ----------------
        if (BatteryUtils.isCharging(this)) {

            currentChargeText.setText(Math.abs(currentMilliamps) + " mA");

            chargeModeText.setText(TimeFormatter.getChargeMode(Math.abs(currentMilliamps)));

            batteryIcon.setImageResource(R.drawable.charging_green);

        }

        // ---------------- DISCHARGING ----------------
        else {

            // Only the discharging branch hides the charge-mode text. Showing it again is left to
            // init and onChargingStateChanged, while the charging branch only changes its wording
            // from the absolute current.
            chargeModeText.setVisibility(View.GONE);

            currentChargeText.setText(
                    "-" + Math.abs(currentMilliamps) + " mA"
            );

            batteryIcon.setImageResource(R.drawable.discharding);
        }

    }
}
