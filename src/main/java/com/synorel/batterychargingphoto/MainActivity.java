/*
 * Main screen that shows the live battery level, a profile photo and a banner ad, and leads to the
 * app's other screens. Each feature button stores a selectedAction code and, once PermissionHelper
 * reports runtime permissions granted, a start...Flow method sets a pendingAction code and passes
 * through checkOverlayPermission. dispatchPendingAction then requires notification-listener
 * access, registers the battery receiver and opens the screen matching pendingAction. Replies from
 * the overlay and notification settings pages return through onActivityResult and re-enter
 * dispatchPendingAction. Static fields expose this activity, its image store and image view to the
 * static loadProfileImage until onDestroy clears them.
 */
package com.synorel.batterychargingphoto;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import java.io.File;

import unnamed.AdConfig;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdViewBase;
import unnamed.AppPreferences;
import unnamed.AppState;
import unnamed.BannerAdView;
import unnamed.BaseActivity;
import unnamed.BatteryInfo;
import unnamed.ConsentInformation;
import unnamed.ConsentManager;
import unnamed.PermissionHelper;

public class MainActivity extends BaseActivity {
    public TextView batteryPercentageText;
    public CardView changeImageButton;
    /**
     * Created in onCreate before loadProfileImage runs; supplies the stored image path and Base64
     * text that loadProfileImage tries in turn.
     */
    public static BatteryInfo imageStore;
    public static ImageView profileImageView;
    public RelativeLayout adContainer;
    public ConsentInformation consentForm;
    public AdRequest adRequest;

    public static MainActivity activityInstance;
    /*Setting Button*/
    public ImageView settingButton;
    /**
     * Layout containers for the menu, my creations, settings, more info and theme buttons, wired
     * to listeners in onCreate.
     */
    public RelativeLayout menuButton,myCreationButton,settingsButton, moreInfoButton,selectThemeButton ;
    public Animation pushAnimation;
    public int screenHeight,screenWidth;

    public PermissionHelper permissionHelper;
    public int baseRequestCode = 100;
    /**
     * Screen code read by dispatchPendingAction: 200 to 204 each open a screen, while 112 matches
     * none, so a dispatch with 112 only registers the battery receiver.
     */
    public int pendingAction = 112;
    /**
     * Code of the last feature button pressed, kept so onRequestPermissionsResult can resume that
     * flow once permissions are granted.
     */
    public int selectedAction = 1001;
    /**
     * Button codes compared in dispatchSelectedAction; they are a separate set from the 200 to 204
     * pendingAction codes.
     */
    public int wallpaperAction = 1001,themeAction=1002,settingsAction=1003,creationAction=1004,moreInfoAction=1005;

    /**
     * Registered for ACTION_BATTERY_CHANGED in dispatchPendingAction and unregistered in
     * onDestroy.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent batteryIntent) {
            // Raw level extra with 0 when absent, shown as-is without dividing by EXTRA_SCALE, so
            // a level of 57 displays as "57".
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // Our code to manage the battery level here.
            batteryPercentageText.setText(""+level);
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before AppPreferences.getInstance is read below and in checkAdConsent on
        // resume.
        AppPreferences.init(getApplicationContext());
        RippleBackground rippleBackground=findViewById(R.id.content);
        rippleBackground.startRippleAnimation();
        permissionHelper = new PermissionHelper(this);
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        // Static references to this activity and its views let the static loadProfileImage be
        // called from elsewhere. onDestroy clears them.
        activityInstance=this;
        // The store and profileImageView must both be set before loadProfileImage is called at the
        // end of onCreate.
        imageStore = new BatteryInfo(MainActivity.this);
        // Records the default display's size in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        profileImageView = findViewById(R.id.profile_image);
        settingButton = findViewById(R.id.setting_btn);
        menuButton = findViewById(R.id.menu_btn);
        myCreationButton=findViewById(R.id.my_creation);
        moreInfoButton=findViewById(R.id.more_info);
        selectThemeButton=findViewById(R.id.select_theme_btn);
        settingsButton=findViewById(R.id.settings);
        batteryPercentageText=findViewById(R.id.batterypercentage);
        changeImageButton=findViewById(R.id.change_img_btn);
        consentForm=ConsentManager.getConsentInformation(this);
        // A stored boolean flag, false when never written, decides whether the consent settings
        // icon is shown.
        if (AppPreferences.getInstance().getBoolean("00a",false)){
            settingButton.setVisibility(View.VISIBLE);
        }else {
            settingButton.setVisibility(View.GONE);
        }
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                // The consent dialog opens only when a network is available; otherwise a toast is
                // shown.
                if (AdConfig.isNetworkAvailable(MainActivity.this)) {
                    showGdprDialog();
                } else {
                    Toast.makeText(MainActivity.this, "Please Turn on your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        changeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                // Recording the action first lets the permission callback restart this same flow
                // after the user answers the request.
                selectedAction = wallpaperAction;
                if(PermissionHelper.hasPermissions()){
                    startWallpaperFlow();
                }else{
                    // The user's answer arrives in onRequestPermissionsResult, which checks again
                    // and dispatches selectedAction.
                    PermissionHelper.requestPermissions();
                }
            }
        });
        selectThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                selectedAction = themeAction;
                if(PermissionHelper.hasPermissions()){
                    startThemeFlow();
                }else{
                    PermissionHelper.requestPermissions();
                }

            }
        });
        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                selectedAction = creationAction;
                if(PermissionHelper.hasPermissions()){
                    startMyCreationFlow();
                }else{
                    PermissionHelper.requestPermissions();
                }

            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                selectedAction = settingsAction;
                if(PermissionHelper.hasPermissions()){
                    startSettingsFlow();
                }else{
                    PermissionHelper.requestPermissions();
                }

            }
        });
        moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                selectedAction = moreInfoAction;
                if(PermissionHelper.hasPermissions()){
                    startMoreInfoFlow();
                }else{
                    PermissionHelper.requestPermissions();
                }

            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                PopupMenu popupMenu = new PopupMenu(MainActivity.this, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_main, popupMenu.getMenu());
                // setting onMenuItemClickListener to handle click
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int itemId = item.getItemId();
                        if (itemId == R.id.privacy) {
                            Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                            startActivity(intent);
                        }
                        else if (itemId == R.id.Share) {
                            shareApp(MainActivity.this);
                        }
                        else if (itemId == R.id.Rate_us) {
                            openRateUs();
                        }
                        // Returning true marks every item as handled, including ids matched by
                        // none of the branches.
                        return true;
                    }
                });
                // Showing the popup menu
                popupMenu.show();
            }
        });
        // Load Profile Image here

        loadProfileImage();
        // Resetting to 112, which opens no screen, makes the startup dispatch below only check
        // notification access and register the battery receiver.
        pendingAction=112;
        // Below API 23 overlay drawing needs no runtime grant, so dispatch happens at once; on
        // newer versions startup dispatches only if already allowed and shows no overlay prompt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            dispatchPendingAction();
        else {
            if (Settings.canDrawOverlays(this)) {
                dispatchPendingAction();
            }
        }

    }

    /**
     * A stored flag that is true hides the banner outright; otherwise the banner needs a network
     * connection and a second flag checked in loadAdIfConsented.
     */
    public final void checkAdConsent() {
        if (AppPreferences.getInstance().getBoolean("001b", false)) {
            hideAd();

        } else {
            if (AdConfig.isNetworkAvailable(this)) {
                loadAdIfConsented();
            } else {
                hideAd();
            }
        }
    }
    public final void loadAdIfConsented() {
        // A flag that was never stored reads as false, so the banner stays hidden until it is set.
        boolean personalizedAds = AppPreferences.getInstance().getBoolean("00q", false);
        if (personalizedAds) {
            showAd();
        } else {
            hideAd();
        }
    }

    /**
     * checkAdConsent runs on every resume, so the previous banner is removed before the new one is
     * added.
     */
    public final void showAd() {
        adRequest = new AdRequest.Builder().build();
        // The container is looked up again because showAd and hideAd may each be the first to
        // touch it.
        adContainer= findViewById(R.id.ad_view);
        adContainer.setVisibility(View.VISIBLE);
        AdViewBase adView = new BannerAdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        adView.loadAd(adRequest);
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    /**
     * Only hides the container; any banner already added stays inside it until showAd replaces it.
     */
    public final void hideAd() {
        adContainer = findViewById(R.id.ad_view);
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Passes the current width in dp, so a screen 411dp wide asks for a 411dp adaptive banner
     * spanning the whole width.
     */
    public final AdSize getAdSize() {
        Configuration configuration = getResources().getConfiguration();
        int adWidth = configuration.screenWidthDp;
        return AdSize.getAdaptiveSize(this, adWidth);
    }
    /**
     * Callers check network availability first; Cancel only dismisses, while Reset also clears the
     * stored consent when consentForm exists.
     */
    public void showGdprDialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.gdpr_dialog);
        RelativeLayout resetButton = dialog.findViewById(R.id.reset_btn);
        RelativeLayout cancelButton = dialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                dialog.dismiss();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                // consentForm comes from ConsentManager.getConsentInformation in onCreate and may be null, in which case the
                // dialog only closes.
                if (consentForm != null) {
                    consentForm.reset();
                    Toast.makeText(MainActivity.this, "GDPR Consent reset successfully!", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * super is not called, so Back never finishes the activity directly; only the Exit button in
     * the dialog does.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the overlay settings page from showOverlayPermissionDialog and 190 the
        // notification listener page from showNotificationAlertDialog; resultCode is ignored and
        // the state is re-read from the system instead.
        switch (requestCode) {
            case 101:
                // On older versions the 101 request is never made, since checkOverlayPermission
                // dispatches directly there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        dispatchPendingAction();
                    } else {
                        // activityInstance is this activity while it is alive, so the toast uses
                        // this activity as its context.
                        Toast.makeText(activityInstance, "App will not working properly without this Permission.\n so Please Allow permission", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 190:
                // The user may return without enabling access, so the setting is checked again
                // rather than trusting the return.
                if (!isNotificationAccessEnabled())
                    Toast.makeText(activityInstance, "App will not working properly without this Permission.\n so Please Allow permission", Toast.LENGTH_SHORT).show();
                else
                    dispatchPendingAction();
        }

    }

    /**
     * Every start...Flow method calls this right after setting pendingAction; without overlay
     * permission it shows a dialog instead of dispatching.
     */
    public void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            dispatchPendingAction();
        else {
            if (Settings.canDrawOverlays(this)) {
                dispatchPendingAction();
            } else {
                showOverlayPermissionDialog();
            }
        }

    }
    public void showOverlayPermissionDialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.overlay_permission_dialog);

        TextView cancelButton = dialog.findViewById(R.id.cancel_btn);
        TextView addButton = dialog.findViewById(R.id.add_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system overlay-permission page for this package; the result returns
                // through onActivityResult under 101.
                startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 101);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluating on every resume lets changes to the stored flags or to connectivity made
        // while away take effect on return.
        checkAdConsent();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode and grantResults are ignored; PermissionHelper is queried again and, if
        // granted, the flow stored in selectedAction restarts.
        if (PermissionHelper.hasPermissions()) {
            dispatchSelectedAction();
        } else {
            // When shouldShowRationale reports false, handlePermissionDenied runs; when it reports
            // true nothing happens until the user taps a button again.
            if (!PermissionHelper.shouldShowRationale()) {
                PermissionHelper.handlePermissionDenied();
            }
        }

    }
    /**
     * Reads the secure setting listing enabled listeners as colon-separated flattened component
     * names, and returns true if any entry belongs to this package.
     */
    public final boolean isNotificationAccessEnabled() {
        String packageName = this.getPackageName();
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            // For example "pkg.one/.ListenerA:pkg.two/.ListenerB" splits into two entries, and
            // only their package names are compared with this app's.
            String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Malformed entries unflatten to null and are skipped rather than ending the
                // search.
                ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null && TextUtils.equals(packageName, cn.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Without notification access only the alert dialog is shown; enabling access in settings
     * comes back under 190 and calls this again with the same pendingAction.
     */
    public void dispatchPendingAction() {
        if (!isNotificationAccessEnabled()){
            showNotificationAlertDialog();
        }else{
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // level at once and the text updates without waiting for a change.
            registerReceiver(this.batteryReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // 200 picks my images or themes by file count, 201 themes, 202 the setting screen, 203
            // my images, 204 more info; any other value such as 112 opens nothing.
            if (pendingAction == 200)
                openMyImagesOrThemes();
            else if (pendingAction == 201)
                openThemeSelect();

            else if (pendingAction == 202)
                openSettingWave();

            else if (pendingAction == 203)
                openMyImages();

            else if (pendingAction == 204)
                openMoreInfo();
        }
    }

    public void showNotificationAlertDialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.notification_alert_dialog);

        TextView onButton = dialog.findViewById(R.id.on_btn);
        TextView cancelButton = dialog.findViewById(R.id.cancel_btn);
        onButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings page's result returns through onActivityResult under request code
                // 190.
                startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 190);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each start...Flow sets pendingAction before calling checkOverlayPermission because that
     * check may dispatch at once and reads the code immediately.
     */
    public void startMyCreationFlow()
    {
        pendingAction = 203;
        checkOverlayPermission();
    }
    public void startMoreInfoFlow()
    {
        pendingAction = 204;
        checkOverlayPermission();
    }
    public void openMoreInfo()
    {
        Intent intent = new Intent(this, MoreInfoActivity.class);
        startActivity(intent);
    }

    public void openMyImages()
    {
        Intent intent = new Intent(this, MyImagesActivity.class);
        startActivity(intent);
    }
    public void startWallpaperFlow()
    {
        pendingAction = 200;
        checkOverlayPermission();
    }
    public void startSettingsFlow()
    {
        pendingAction = 202;
        checkOverlayPermission();
    }

    public void startThemeFlow()
    {
        pendingAction = 201;
        checkOverlayPermission();
    }
    /**
     * Maps a button code from 1001 to 1005 to its flow; a code matching none of them does nothing.
     */
    public void dispatchSelectedAction() {
        if (this.selectedAction == wallpaperAction) {
            startWallpaperFlow();
        }else if (this.selectedAction == settingsAction) {
            startSettingsFlow();
        } else if (this.selectedAction == creationAction) {
            startMyCreationFlow();
        }else if (this.selectedAction == moreInfoAction) {
            startMoreInfoFlow();
        }else if (this.selectedAction == themeAction) {
            startThemeFlow();
        }

    }

    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.exit_dialog);
        RelativeLayout exitButton = dialog.findViewById(R.id.exit);
        RelativeLayout rateButton = dialog.findViewById(R.id.rateus);
        RelativeLayout cancelButton = dialog.findViewById(R.id.cancel);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Dismissing before finishing keeps the dialog window from outliving the activity.
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Rate us Code here
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // When no app handles the market: scheme, the ActivityNotFoundException falls back
                // to the web store page for the same package id.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.dismiss();
            }

        });
        dialog.show();
    }
    public void openSettingWave()
    {
        // Shared static state is set before launching the setting screen: mode becomes 1 and
        // settingText is cleared.
        AppState.mode=1;
        AppState.settingText="";
        Intent intent = new Intent(this, Setting_Wave_Activity.class);
        startActivity(intent);
    }
    public void openThemeSelect()
    {
        Intent intent = new Intent(this, Theme_select_Activity.class);
        startActivity(intent);
    }
    public void openMyImagesOrThemes()
    {
        try {
            // Looks in a folder named after the app inside app-specific external storage, creating
            // it when missing.
            File externalDir = getExternalFilesDir("");
            File imagesDir = new File(externalDir, getString(R.string.app_name));
            if (!imagesDir.exists()) {
                imagesDir.mkdirs();
            }
            File[] files=imagesDir.listFiles();
            // More than one file opens my images, so an empty folder or one with a single file
            // opens theme selection; for example two files open my images.
            if (files.length>1)
            {
                Intent intent = new Intent(this, MyImagesActivity.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, Theme_select_Activity.class);
                startActivity(intent);
            }
        }catch (Exception e){
        }
    }
    /**
     * Same store-opening logic as the exit dialog's rate button, without a dialog to dismiss.
     */
    public void openRateUs() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Tries the stored file path first and falls back to the stored Base64 text when the path is
     * empty or fails to decode; any remaining failure shows the bundled default photo. Decoded
     * images are scaled to a width of 1080 pixels, keeping their aspect ratio.
     */
    public static void loadProfileImage()
    {
        try {
            String drawableCode = imageStore.getImagePath();
            // A null path makes equals throw, which the outer catch turns into the default photo.
            if (drawableCode.equals(""))
            {
                try {
                    String imageCode = imageStore.getImageBase64();
                    if (!imageCode.equals("")){
                        Bitmap bitmp = decodeBitmap(imageCode);
                        int reqwidth = 1080;
                        int width = bitmp.getWidth();
                        int height = bitmp.getHeight();
                        // For a 720x1280 image the factor is 1080/720 = 1.5, giving a height of
                        // 1920.
                        double cal = ((double) reqwidth / width);
                        // The int cast truncates: 1000x1333 gives 1333 * 1.08 = 1439.64, so the
                        // height becomes 1439.
                        int reqheight = (int) (height * cal);
                        bitmp = Bitmap.createScaledBitmap(bitmp, reqwidth, reqheight, true);
                        BitmapDrawable dwl = new BitmapDrawable(activityInstance.getResources(), bitmp);
                        profileImageView.setImageDrawable(dwl);
                    }else{
                        profileImageView.setImageResource(R.drawable.main_photo_img);
                    }
                }catch (Exception e){
                    profileImageView.setImageResource(R.drawable.main_photo_img);
                }
            }else{
                try {
                    // decodeFile returns null for an unreadable or non-image file, so getWidth
                    // below throws and control moves to the Base64 fallback.
                    Bitmap bitmp =BitmapFactory.decodeFile(drawableCode);
                    int reqwidth = 1080;
                    int width = bitmp.getWidth();
                    int height = bitmp.getHeight();
                    double cal = ((double) reqwidth / width);
                    int reqheight = (int) (height * cal);
                    bitmp = Bitmap.createScaledBitmap(bitmp, reqwidth, reqheight, true);
                    BitmapDrawable dwl = new BitmapDrawable(activityInstance.getResources(), bitmp);
                    profileImageView.setImageDrawable(dwl);
                }catch (Exception e){
                    try {
                        String imageCode = imageStore.getImageBase64();
                        if (!imageCode.equals("")){
                            Bitmap bitmp = decodeBitmap(imageCode);
                            int reqwidth = 1080;
                            int width = bitmp.getWidth();
                            int height = bitmp.getHeight();
                            double cal = ((double) reqwidth / width);
                            int reqheight = (int) (height * cal);
                            bitmp = Bitmap.createScaledBitmap(bitmp, reqwidth, reqheight, true);
                            BitmapDrawable dwl = new BitmapDrawable(activityInstance.getResources(), bitmp);
                            profileImageView.setImageDrawable(dwl);
                        }else{
                            profileImageView.setImageResource(R.drawable.main_photo_img);
                        }
                    }catch (Exception e1){
                        profileImageView.setImageResource(R.drawable.main_photo_img);
                    }
                }
            }
        }catch (Exception e){
            profileImageView.setImageResource(R.drawable.main_photo_img);
        }

    }

    /**
     * Returns null when the text is not valid Base64 or the bytes are not a decodable image, so
     * callers calling getWidth on the result hit an exception and fall back to the default photo.
     */
    public static Bitmap decodeBitmap(String img) {
        try {
            byte[] imageAsBytes = Base64.decode(img, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
    /**
     * Static entry point used by the popup menu, forwarding to the instance method on the given
     * activity.
     */
    public static void shareApp(MainActivity mainActivity) {
        mainActivity.shareAppLink();
    }
    /**
     * Shares the app's web store link as plain text through a chooser, using the same string for
     * subject and chooser title.
     */
    public final void shareAppLink() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Battery Charging photo indicator");
        String shareMessage = "http://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(shareIntent, "Battery Charging photo indicator"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Statics are cleared only if they still point at this instance, so a newer MainActivity
        // created before this one is destroyed keeps its references.
        if (activityInstance == this) {
            activityInstance = null;
            imageStore = null;
            profileImageView = null;
        }
        if(batteryReceiver!=null){
            // The receiver is registered only once a dispatch passes the notification check, so
            // unregistering can throw when it never was; the exception is caught and logged.
            try {
                unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
