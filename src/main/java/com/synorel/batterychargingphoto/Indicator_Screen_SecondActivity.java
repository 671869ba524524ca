/*
 * Shows a charging screen where the user's photo, wrapped in a BatteryLevelDrawable, fills to the
 * battery level. A blurred copy of the same image fills a background view, and the screen also
 * shows a percentage label and a clock. onCreate picks the image through a fallback chain: scaled
 * file, then Base64 copy, then bundled main_photo_img. On every branch it sets both the drawable
 * and the Glide blur to the same source, so foreground and background match. It then applies the
 * wave settings, registers batteryReceiver and writes the current time once. Each battery
 * broadcast updates the drawable level and label, and onDestroy unregisters the receiver and
 * clears the static instance.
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
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;
import unnamed.BatteryInfo;
import unnamed.BaseActivity;
import unnamed.BatteryLevelDrawable;

public class Indicator_Screen_SecondActivity extends BaseActivity {

    /**
     * Holds the most recently created instance until that instance's onDestroy clears it.
     */
    public static Indicator_Screen_SecondActivity instance;

    /**
     * chargingImage shows the level drawable and backgroundBlur the blurred copy; every image
     * branch in onCreate sets both.
     */
    public ImageView chargingImage, backgroundBlur;
    public BatteryInfo batteryInfo;
    /**
     * Initial placeholders; each broadcast overwrites batteryPercent and sets levelScale to
     * batteryPercent * 100.
     */
    public int levelScale = 45, batteryPercent=10;
    /**
     * Filled only on the Base64 fallback path with the decoded photo.
     */
    public Bitmap bitmap;

    /**
     * Assigned before registerReceiver because onReceive uses it without a null check.
     */
    public BatteryLevelDrawable levelDrawable;

    public TextView percentText, timeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator_screen_second);
        instance = this;

        batteryInfo = new BatteryInfo(Indicator_Screen_SecondActivity.this);
        chargingImage = findViewById(R.id.main_charging_screen);
        backgroundBlur = findViewById(R.id.background_blur);
        percentText = findViewById(R.id.percentage);
        timeText = findViewById(R.id.current_time);

        try {
            String finalPhotoPath = batteryInfo.getImagePath();

            // With no saved file path, the else branch uses the Base64 copy directly.
            if (!finalPhotoPath.equals("")) {

                try {
                    // If the file is missing or unreadable, decodeFile returns null and the
                    // getHeight call below throws, moving control to the Base64 fallback.
                    Bitmap sourceBitmap = BitmapFactory.decodeFile(finalPhotoPath);
                    int desiredWidth = 1080; // Change to your desired width
                    // Preserves the aspect ratio at 1080 px wide: a 1200 x 1600 source gives 1600
                    // * 0.9 = 1440. Without the double cast, integer division would yield 0 for
                    // any source wider than 1080.
                    int desiredHeight = (int) (sourceBitmap.getHeight() * ((double) desiredWidth / sourceBitmap.getWidth()));

                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(sourceBitmap, desiredWidth, desiredHeight, true);

                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resizedBitmap);

                    // Initialize the custom drawable and set it to the ImageView
                    levelDrawable = new BatteryLevelDrawable(bitmapDrawable);

                    chargingImage.setImageDrawable(levelDrawable);

                    // Glide loads the resized drawable and applies a BlurTransformation of radius
                    // 35 before placing it in the background view. It runs after the level
                    // drawable is set, so if Glide throws, the catch replaces both views together.
                    Glide.with(Indicator_Screen_SecondActivity.this)
                            .load(bitmapDrawable)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                            .into(backgroundBlur);

                } catch (Exception e) {

                    try {
                        String encodedPhoto = batteryInfo.getImageBase64();
                        if (!encodedPhoto.equals("")) {
                            // Null if decoding fails; the check below then sends both the
                            // drawable and the blur to the bundled image in the catch.
                            bitmap = decodeBase64Bitmap(encodedPhoto);
                            if (bitmap == null) {
                                throw new IllegalArgumentException("The stored photo is not an image");
                            }

                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                            levelDrawable = new BatteryLevelDrawable(bitmapDrawable);
                            chargingImage.setImageDrawable(levelDrawable);

                            // On this path the background blurs the decoded bitmap at its original
                            // size, since no scaling step is applied.
                            Glide.with(Indicator_Screen_SecondActivity.this)
                                    .load(bitmapDrawable)
                                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                                    .into(backgroundBlur);
                        } else {
                            levelDrawable = new BatteryLevelDrawable(Indicator_Screen_SecondActivity.this, R.drawable.main_photo_img);
                            chargingImage.setImageDrawable(levelDrawable);

                            // The bundled image is loaded by resource id for the blur, matching
                            // the drawable built from the same resource just above.
                            Glide.with(Indicator_Screen_SecondActivity.this)
                                    .load(R.drawable.main_photo_img)
                                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                                    .into(backgroundBlur);
                        }
                    } catch (Exception e2) {

                        // if this fails too, the bundled image is used
                        levelDrawable = new BatteryLevelDrawable(Indicator_Screen_SecondActivity.this, R.drawable.main_photo_img);
                        // Both views are reset to the bundled image so the foreground and
                        // background never show different photos.
                        chargingImage.setImageDrawable(levelDrawable);

                        Glide.with(Indicator_Screen_SecondActivity.this)
                                .load(R.drawable.main_photo_img)
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                                .into(backgroundBlur);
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

                        Glide.with(Indicator_Screen_SecondActivity.this)
                                .load(bitmapDrawable)
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                                .into(backgroundBlur);
                    } else {
                        levelDrawable = new BatteryLevelDrawable(Indicator_Screen_SecondActivity.this, R.drawable.main_photo_img);
                        chargingImage.setImageDrawable(levelDrawable);

                        Glide.with(Indicator_Screen_SecondActivity.this)
                                .load(R.drawable.main_photo_img)
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                                .into(backgroundBlur);
                    }
                } catch (Exception e) {

                    levelDrawable = new BatteryLevelDrawable(Indicator_Screen_SecondActivity.this, R.drawable.main_photo_img);
                    chargingImage.setImageDrawable(levelDrawable);

                    Glide.with(Indicator_Screen_SecondActivity.this)
                            .load(R.drawable.main_photo_img)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                            .into(backgroundBlur);
                }
            }
        } catch (Exception e) {

            // Entered only if an exception escapes the branches above; it retries the stored path
            // without resizing and otherwise uses the bundled image for both views.
            try {
                String finalPhotoPath = batteryInfo.getImagePath();

                if (!finalPhotoPath.equals("")) {
                    Bitmap newBitmap = BitmapFactory.decodeFile(finalPhotoPath);

                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), newBitmap);

                    levelDrawable = new BatteryLevelDrawable(bitmapDrawable);
                    chargingImage.setImageDrawable(levelDrawable);

                    // The blur here uses the unscaled file bitmap, the same one wrapped in the
                    // level drawable.
                    Glide.with(Indicator_Screen_SecondActivity.this)
                            .load(bitmapDrawable)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                            .into(backgroundBlur);
                } else {
                    levelDrawable = new BatteryLevelDrawable(Indicator_Screen_SecondActivity.this, R.drawable.main_photo_img);
                    chargingImage.setImageDrawable(levelDrawable);

                    Glide.with(Indicator_Screen_SecondActivity.this)
                            .load(R.drawable.main_photo_img)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                            .into(backgroundBlur);
                }
            } catch (Exception e3) {

                levelDrawable = new BatteryLevelDrawable(Indicator_Screen_SecondActivity.this, R.drawable.main_photo_img);
                chargingImage.setImageDrawable(levelDrawable);

                Glide.with(Indicator_Screen_SecondActivity.this)
                        .load(R.drawable.main_photo_img)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                        .into(backgroundBlur);
            }
        }

        int amplitude = batteryInfo.getAmplitude();
        int waveLength = batteryInfo.getLength();
        int speed = batteryInfo.getSpeed();

        // Every branch above leaves levelDrawable assigned. 5000 is the midpoint of the 0 to 10000
        // Drawable level range, shown until a battery broadcast sets the true level.
        levelDrawable.setLevel(5000);
        levelDrawable.setAmplitude(amplitude);
        levelDrawable.setLength(waveLength);
        levelDrawable.setSpeed(speed);

        // Because the battery-changed broadcast is sticky, the receiver gets the current level
        // soon after registering rather than waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        // The time is written once here; a failure in formatting or setting text is swallowed so
        // the rest of the screen still shows.
        try {
            String currentTime = currentTime();
            timeText.setText(currentTime);
        } catch (Exception e) {}

    }

    /**
     * Yields null when Base64.decode throws IllegalArgumentException on malformed text or when
     * decodeByteArray cannot decode the bytes. The callers throw on null, which routes them to the
     * bundled image.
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
        // Only clears the reference if it still points here, so a newer instance created earlier
        // is unaffected.
        if (instance == this) {
            instance = null;
        }
        if (batteryReceiver != null) {
            // Matches the registration in onCreate; without it the system would keep delivering
            // broadcasts to a destroyed activity.
            unregisterReceiver(batteryReceiver);
        }
    }


    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Read as a percentage; a missing extra yields 0.
            int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            batteryPercent = batteryLevel;

            // Converts the percentage to the 0 to 10000 level range: 42 percent gives 4200.
            levelScale = batteryPercent * 100;

            levelDrawable.setLevel(levelScale);

            // Appending the percent sign builds a string, for example "42%".
            percentText.setText(batteryPercent+"%");

        }
    };

    /**
     * Formats the current time in the default locale as 12-hour time with an AM/PM marker, for
     * example "03:07 PM"; hh always pads the hour to two digits.
     */
    public final String currentTime () {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        String currentTime = simpleDateFormat.format(new Date());
        return currentTime;
    }
}
