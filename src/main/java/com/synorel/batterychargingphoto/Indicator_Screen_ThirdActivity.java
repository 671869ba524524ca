/*
 * Shows a charging screen with the user's photo filled to the battery level, a themed bottom bar
 * image, and the battery number, date, weekday and time. onCreate first loads the bar picture from
 * assets using the theme variant stored in BatteryInfo. It then builds the BatteryLevelDrawable
 * through the fallback chain: scaled file, then Base64 copy, then bundled main_photo_img. Next it
 * sets the wave parameters, registers batteryReceiver and fills the date and time texts once
 * through updateDateTime. Each battery broadcast updates the drawable level and the number text,
 * and onDestroy unregisters the receiver and clears the static instance.
 */
package com.synorel.batterychargingphoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.BatteryInfo;
import unnamed.BaseActivity;
import unnamed.BatteryLevelDrawable;

public class Indicator_Screen_ThirdActivity extends BaseActivity {

    /**
     * Refers to the latest created instance until its own onDestroy clears it.
     */
    public static Indicator_Screen_ThirdActivity instance;

    public ImageView chargingImage, bottomColorBar;
    public BatteryInfo batteryInfo;
    /**
     * Defaults only; each broadcast replaces batteryPercent, and levelScale becomes batteryPercent
     * * 100.
     */
    public int levelScale = 45, batteryPercent=10;
    /**
     * Populated only when the Base64 fallback decodes the stored photo.
     */
    public Bitmap bitmap;

    /**
     * Must exist before registerReceiver, since onReceive calls setLevel on it without checking
     * for null.
     */
    public BatteryLevelDrawable levelDrawable;

    /**
     * batteryText is updated on each broadcast; the date, day and time texts are set only by
     * updateDateTime.
     */
    public TextView batteryText, dateText, dayText, timeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator_screen_third);
        instance = this;

        batteryInfo = new BatteryInfo(Indicator_Screen_ThirdActivity.this);
        chargingImage = findViewById(R.id.main_charging_screen);
        bottomColorBar = findViewById(R.id.bottom_color_bar);
        batteryText = findViewById(R.id.current_battery);
        dateText = findViewById(R.id.current_date);
        dayText = findViewById(R.id.current_day);
        timeText = findViewById(R.id.current_time);

        // Selects which bottom-bar image to show, inserted into the asset file name below.
        int barPhoto = batteryInfo.getThemeVariant();

        // Builds the asset path from the variant: a variant of 2 loads theme_3_item/part_2.png
        // from the app's assets.
        Glide.with(Indicator_Screen_ThirdActivity.this)
                .load("file:///android_asset/theme_3_item/part_" + barPhoto + ".png")
                .into(bottomColorBar);

        try {
            String finalPhotoPath = batteryInfo.getImagePath();

            // An empty path means no saved file, so the else branch uses the Base64 copy instead.
            if (!finalPhotoPath.equals("")) {

                try {
                    // decodeFile yields null for a missing or undecodable file; getHeight then
                    // throws and the Base64 fallback in the catch runs.
                    Bitmap sourceBitmap = BitmapFactory.decodeFile(finalPhotoPath);
                    int desiredWidth = 1080; // Change to your desired width
                    // Scales to 1080 px wide while keeping proportions: 2160 x 3840 becomes 1080 x
                    // 1920. The double cast keeps the ratio fractional; integer division would
                    // give 0 whenever the source is wider than 1080.
                    int desiredHeight = (int) (sourceBitmap.getHeight() * ((double) desiredWidth / sourceBitmap.getWidth()));

                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(sourceBitmap, desiredWidth, desiredHeight, true);

                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resizedBitmap);

                    // Initialize the custom drawable and set it to the ImageView
                    levelDrawable = new BatteryLevelDrawable(bitmapDrawable);

                    chargingImage.setImageDrawable(levelDrawable);

                } catch (Exception e) {

                    try {
                        String encodedPhoto = batteryInfo.getImageBase64();
                        if (!encodedPhoto.equals("")) {
                            // Null on undecodable input; the check below then falls back to the
                            // bundled image in the catch.
                            bitmap = decodeBase64Bitmap(encodedPhoto);
                            if (bitmap == null) {
                                throw new IllegalArgumentException("The stored photo is not an image");
                            }

                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                            levelDrawable = new BatteryLevelDrawable(bitmapDrawable);
                            chargingImage.setImageDrawable(levelDrawable);
                        } else {
                            levelDrawable = new BatteryLevelDrawable(Indicator_Screen_ThirdActivity.this, R.drawable.main_photo_img);
                            chargingImage.setImageDrawable(levelDrawable);
                        }
                    } catch (Exception e2) {

                        // if this fails too, the bundled image is used
                        levelDrawable = new BatteryLevelDrawable(Indicator_Screen_ThirdActivity.this, R.drawable.main_photo_img);
                        chargingImage.setImageDrawable(levelDrawable);

                    }
                }

            } else {

                try {
                    String encodedPhoto = batteryInfo.getImageBase64();
                    if (!encodedPhoto.equals("")) {
                        bitmap = decodeBase64Bitmap(encodedPhoto);
                        if (bitmap == null) {
                            throw new IllegalArgumentException("The stored photo is not an image");
                        }

                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                        levelDrawable = new BatteryLevelDrawable(bitmapDrawable);
                        chargingImage.setImageDrawable(levelDrawable);
                    } else {
                        levelDrawable = new BatteryLevelDrawable(Indicator_Screen_ThirdActivity.this, R.drawable.main_photo_img);
                        chargingImage.setImageDrawable(levelDrawable);
                    }
                } catch (Exception e) {

                    levelDrawable = new BatteryLevelDrawable(Indicator_Screen_ThirdActivity.this, R.drawable.main_photo_img);
                    chargingImage.setImageDrawable(levelDrawable);

                }
            }
        } catch (Exception e) {

            // Reached only if an exception escapes the branches above; it retries the saved path
            // without scaling and otherwise shows the bundled image.
            try {
                String finalPhotoPath = batteryInfo.getImagePath();

                if (!finalPhotoPath.equals("")) {
                    Bitmap newBitmap = BitmapFactory.decodeFile(finalPhotoPath);

                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), newBitmap);

                    levelDrawable = new BatteryLevelDrawable(bitmapDrawable);
                    chargingImage.setImageDrawable(levelDrawable);
                } else {
                    levelDrawable = new BatteryLevelDrawable(Indicator_Screen_ThirdActivity.this, R.drawable.main_photo_img);
                    chargingImage.setImageDrawable(levelDrawable);
                }
            } catch (Exception e3) {

                levelDrawable = new BatteryLevelDrawable(Indicator_Screen_ThirdActivity.this, R.drawable.main_photo_img);
                chargingImage.setImageDrawable(levelDrawable);

            }
        }

        int amplitude = batteryInfo.getAmplitude();
        int waveLength = batteryInfo.getLength();
        int speed = batteryInfo.getSpeed();

        // levelDrawable is assigned on every branch above. 5000 is half of the 0 to 10000 Drawable
        // level range and holds until a broadcast reports the real level.
        levelDrawable.setLevel(5000);
        levelDrawable.setAmplitude(amplitude);
        levelDrawable.setLength(waveLength);
        levelDrawable.setSpeed(speed);

        // The sticky battery-changed broadcast gives the receiver the current level right after
        // registration.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Update date and time
        updateDateTime();

    }

    /**
     * Returns null when Base64.decode throws IllegalArgumentException on malformed input or when
     * decodeByteArray finds no decodable image; both callers turn null into the bundled-image
     * fallback.
     */
    public Bitmap decodeBase64Bitmap(String encodedPhoto) {
        try {
            // Decode the Base64 string to a byte array
            byte[] decodedBytes = Base64.decode(encodedPhoto, Base64.DEFAULT);

            // Decode the byte array to a Bitmap
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

            return bitmap;
        } catch (Exception e) {
            return null; // Handle decoding error
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when the field still points at this activity, so a newer instance's
        // reference survives.
        if (instance == this) {
            instance = null;
        }
        if (batteryReceiver != null) {
            // Reverses the registration made in onCreate so broadcasts stop reaching this
            // destroyed activity.
            unregisterReceiver(batteryReceiver);
        }
    }


    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            batteryPercent = batteryLevel;

            // Turns the percentage into a 0 to 10000 level: 80 percent gives 8000.
            levelScale = batteryPercent * 100 ;

            levelDrawable.setLevel(levelScale);

            // Concatenating with an empty string passes a CharSequence; TextView.setText(int)
            // would instead treat the number as a string resource id. The number is shown without
            // a percent sign.
            batteryText.setText(""+batteryPercent);

        }
    };

    public final void updateDateTime() {
        // Get current date and time
        Date date = new Date();

        // Format time: hh:mm (12-hour format)
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
        // hh pads the hour to two digits and no AM/PM marker is added, so 3:07 PM shows as 03:07.
        String currentTime = timeFormat.format(date);

        // Format day: EEEE (e.g., "Sunday")
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        // Day names follow the device's default locale, so the text changes with the language
        // setting.
        String currentDay = dayFormat.format(date);

        // Format date: dd MMM (e.g., "16 Jun")
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
        String currentDate = dateFormat.format(date);

        // onCreate calls this once, so these values show the moment the screen opened unless the
        // method is called again.
        dateText.setText(""+currentDate);
        dayText.setText(""+currentDay);
        timeText.setText(""+currentTime);
    }
}
