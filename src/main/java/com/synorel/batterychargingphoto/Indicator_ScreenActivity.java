/*
 * Shows a full-screen charging view: the user's stored photo, wrapped in a BatteryLevelDrawable,
 * is filled to the current battery level, and a CircleProgressBar shows the same percentage.
 * onCreate first builds the drawable through a chain of fallbacks. It tries the stored file path
 * scaled to 1080 px wide, then the stored Base64 image, then the bundled main_photo_img. It then
 * applies the wave settings from BatteryInfo and registers batteryReceiver. Each
 * ACTION_BATTERY_CHANGED broadcast updates batteryPercent, levelScale, the drawable level and the
 * progress bar. onDestroy unregisters the receiver and clears the static instance.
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

import unnamed.BatteryInfo;
import unnamed.BaseActivity;
import unnamed.BatteryLevelDrawable;

public class Indicator_ScreenActivity extends BaseActivity {

    /**
     * Set in onCreate to the most recent instance and cleared in onDestroy.
     */
    public static Indicator_ScreenActivity instance;

    public ImageView chargingImage;
    public BatteryInfo batteryInfo;
    public CircleProgressBar progressBar;
    /**
     * Starting values only; each battery broadcast overwrites both, leaving levelScale equal to
     * batteryPercent * 100.
     */
    public int levelScale = 45, batteryPercent=10;
    /**
     * Holds the decoded Base64 photo when that fallback runs; it stays null on the file-path and
     * bundled-image paths.
     */
    public Bitmap userBitmap;
    /**
     * Assigned in onCreate before the receiver is registered, because onReceive calls setLevel on
     * it with no null check.
     */
    public BatteryLevelDrawable levelDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator_screen);
        instance = this;

        batteryInfo = new BatteryInfo(Indicator_ScreenActivity.this);


        progressBar = findViewById(R.id.progress_bar);
        chargingImage = findViewById(R.id.main_charging_screen);

        try {
            String finalPhotoPath = batteryInfo.getImagePath();

            // An empty path means no photo file was saved, so the else branch goes straight to the
            // Base64 copy.
            if (!finalPhotoPath.equals("")) {

                try {
                    // decodeFile returns null for a missing or undecodable file, so getHeight
                    // below throws and control moves to the Base64 fallback in the catch.
                    Bitmap sourceBitmap = BitmapFactory.decodeFile(finalPhotoPath);
                    int desiredWidth = 1080; // Change to your desired width
                    // Keeps the aspect ratio at a fixed width: a 3000 x 4000 photo gives 4000 *
                    // (1080 / 3000.0) = 1440 px high. The double cast matters, because integer
                    // division would give 0 for any source wider than 1080.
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
                            // May return null for malformed Base64 or non-image bytes; the
                            // check below then sends it to the bundled image in the catch.
                            userBitmap = decodeBase64Bitmap(encodedPhoto);
                            if (userBitmap == null) {
                                throw new IllegalArgumentException("The stored photo is not an image");
                            }

                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), userBitmap);

                            levelDrawable = new BatteryLevelDrawable(bitmapDrawable);
                            chargingImage.setImageDrawable(levelDrawable);
                        } else {
                            levelDrawable = new BatteryLevelDrawable(Indicator_ScreenActivity.this, R.drawable.main_photo_img);
                            chargingImage.setImageDrawable(levelDrawable);
                        }
                    } catch (Exception e2) {

                        // if this fails too, the bundled image is used
                        levelDrawable = new BatteryLevelDrawable(Indicator_ScreenActivity.this, R.drawable.main_photo_img);
                        chargingImage.setImageDrawable(levelDrawable);

                    }
                }

            } else {

                try {
                    String encodedPhoto = batteryInfo.getImageBase64();
                    if (!encodedPhoto.equals("")) {
                        userBitmap = decodeBase64Bitmap(encodedPhoto);
                        if (userBitmap == null) {
                            throw new IllegalArgumentException("The stored photo is not an image");
                        }

                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), userBitmap);

                        levelDrawable = new BatteryLevelDrawable(bitmapDrawable);
                        chargingImage.setImageDrawable(levelDrawable);
                    } else {
                        levelDrawable = new BatteryLevelDrawable(Indicator_ScreenActivity.this, R.drawable.main_photo_img);
                        chargingImage.setImageDrawable(levelDrawable);
                    }
                } catch (Exception e) {

                    levelDrawable = new BatteryLevelDrawable(Indicator_ScreenActivity.this, R.drawable.main_photo_img);
                    chargingImage.setImageDrawable(levelDrawable);

                }
            }
        } catch (Exception e) {

            // Reached only if an exception escapes the branches above; it retries the stored path
            // without scaling and otherwise shows the bundled image.
            try {
                String finalPhotoPath = batteryInfo.getImagePath();

                if (!finalPhotoPath.equals("")) {
                    Bitmap newBitmap = BitmapFactory.decodeFile(finalPhotoPath);

                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), newBitmap);

                    levelDrawable = new BatteryLevelDrawable(bitmapDrawable);
                    chargingImage.setImageDrawable(levelDrawable);
                } else {
                    levelDrawable = new BatteryLevelDrawable(Indicator_ScreenActivity.this, R.drawable.main_photo_img);
                    chargingImage.setImageDrawable(levelDrawable);
                }
            } catch (Exception e3) {

                levelDrawable = new BatteryLevelDrawable(Indicator_ScreenActivity.this, R.drawable.main_photo_img);
                chargingImage.setImageDrawable(levelDrawable);

            }
        }


        int amplitude = batteryInfo.getAmplitude();
        int waveLength = batteryInfo.getLength();
        int speed = batteryInfo.getSpeed();

        // Every branch above has assigned levelDrawable by this point. Level 5000 is half of the
        // Drawable 0 to 10000 level range and shows until the first battery broadcast sets the
        // real value.
        levelDrawable.setLevel(5000);
        levelDrawable.setAmplitude(amplitude);
        levelDrawable.setLength(waveLength);
        levelDrawable.setSpeed(speed);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
        // battery state without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }

    /**
     * Returns null in two cases. Either the Base64 text is malformed and Base64.decode throws
     * IllegalArgumentException, or the bytes are not a decodable image and decodeByteArray returns
     * null. Callers treat null as failure.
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
        // Compared with this so that a newer instance, created before this one is destroyed, keeps
        // its reference.
        if (instance == this) {
            instance = null;
        }
        if (batteryReceiver != null) {
            // Pairs with the registerReceiver call in onCreate; a receiver left registered would
            // keep this destroyed activity reachable.
            unregisterReceiver(batteryReceiver);
        }
    }



    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Treated as a percentage from here on; a broadcast without the extra gives 0.
            int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            batteryPercent = batteryLevel;

            // Maps 0 to 100 percent onto the 0 to 10000 drawable level range: 57 percent gives
            // level 5700.
            levelScale = batteryPercent * 100;

            levelDrawable.setLevel(levelScale);
            // The progress bar takes the raw percentage, while the drawable above takes the scaled
            // level.
            progressBar.setProgress(batteryPercent);

        }
    };
}
