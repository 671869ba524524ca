/*
 * Shows a charging screen with the user's photo filled to the battery level, plus a
 * LeafLoadingView, a percentage label and a continuously rotating fan image. onCreate builds the
 * BatteryLevelDrawable through the same fallback chain: scaled file, then Base64 copy, then
 * bundled main_photo_img. It then sets the wave parameters from BatteryInfo and registers
 * batteryReceiver. Only after that does it look up the leaf, label and fan views and start the fan
 * rotation. Each battery broadcast sets batteryPercent and the full flag, which choose how the
 * drawable, leaf progress and label are updated. onDestroy unregisters the receiver and clears the
 * static instance.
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
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.synorel.batterychargingphoto.leafloading.LeafLoadingView;

import unnamed.AnimationFactory;
import unnamed.BatteryInfo;
import unnamed.BaseActivity;
import unnamed.BatteryLevelDrawable;

public class Indicator_Screen_FourthActivity extends BaseActivity {

    /**
     * Points at the latest created instance until that instance's onDestroy clears it.
     */
    public static Indicator_Screen_FourthActivity instance;

    public ImageView chargingImage;
    public BatteryInfo batteryInfo;
    /**
     * Starting values only; the first broadcast replaces both, with levelScale always
     * batteryPercent * 100 afterwards.
     */
    public int levelScale = 45, batteryPercent=10;
    /**
     * True only while the last broadcast reported exactly 100; it decides which update block in
     * onReceive runs.
     */
    public boolean full = false;
    /**
     * Set only on the Base64 fallback path, where it holds the decoded photo.
     */
    public Bitmap bitmap;

    public ImageView fanImage;
    public TextView percentText;
    public LeafLoadingView leafView;
    /**
     * Must be assigned before registerReceiver, since onReceive calls setLevel on it unguarded.
     */
    public BatteryLevelDrawable levelDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator_screen_fourth);
        instance = this;

        batteryInfo = new BatteryInfo(Indicator_Screen_FourthActivity.this);
        chargingImage = findViewById(R.id.main_charging_screen);

        try {
            String finalPhotoPath = batteryInfo.getImagePath();

            // An empty stored path skips file decoding and goes directly to the Base64 copy in the
            // else branch.
            if (!finalPhotoPath.equals("")) {

                try {
                    // A null result from decodeFile makes getHeight below throw, which sends
                    // control to the Base64 fallback.
                    Bitmap sourceBitmap = BitmapFactory.decodeFile(finalPhotoPath);
                    int desiredWidth = 1080; // Change to your desired width
                    // Height follows the source aspect ratio at 1080 px wide: a 2000 x 1500 image
                    // becomes 1080 x 810. The double cast prevents integer division from yielding
                    // 0 for sources wider than 1080.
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
                            // Null on undecodable data; the check below then falls back to the
                            // bundled image in the catch.
                            bitmap = decodeBase64Bitmap(encodedPhoto);
                            if (bitmap == null) {
                                throw new IllegalArgumentException("The stored photo is not an image");
                            }

                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                            levelDrawable = new BatteryLevelDrawable(bitmapDrawable);
                            chargingImage.setImageDrawable(levelDrawable);
                        } else {
                            levelDrawable = new BatteryLevelDrawable(Indicator_Screen_FourthActivity.this, R.drawable.main_photo_img);
                            chargingImage.setImageDrawable(levelDrawable);
                        }
                    } catch (Exception e2) {

                        // if this fails too, the bundled image is used
                        levelDrawable = new BatteryLevelDrawable(Indicator_Screen_FourthActivity.this, R.drawable.main_photo_img);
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
                        levelDrawable = new BatteryLevelDrawable(Indicator_Screen_FourthActivity.this, R.drawable.main_photo_img);
                        chargingImage.setImageDrawable(levelDrawable);
                    }
                } catch (Exception e) {

                    levelDrawable = new BatteryLevelDrawable(Indicator_Screen_FourthActivity.this, R.drawable.main_photo_img);
                    chargingImage.setImageDrawable(levelDrawable);

                }
            }
        } catch (Exception e) {

            // Runs only when an exception escapes the branches above; it tries the stored path
            // once more without resizing before falling back to the bundled image.
            try {
                String finalPhotoPath = batteryInfo.getImagePath();

                if (!finalPhotoPath.equals("")) {
                    Bitmap newBitmap = BitmapFactory.decodeFile(finalPhotoPath);

                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), newBitmap);

                    levelDrawable = new BatteryLevelDrawable(bitmapDrawable);
                    chargingImage.setImageDrawable(levelDrawable);
                } else {
                    levelDrawable = new BatteryLevelDrawable(Indicator_Screen_FourthActivity.this, R.drawable.main_photo_img);
                    chargingImage.setImageDrawable(levelDrawable);
                }
            } catch (Exception e3) {

                levelDrawable = new BatteryLevelDrawable(Indicator_Screen_FourthActivity.this, R.drawable.main_photo_img);
                chargingImage.setImageDrawable(levelDrawable);

            }
        }

        int amplitude = batteryInfo.getAmplitude();
        int waveLength = batteryInfo.getLength();
        int speed = batteryInfo.getSpeed();

        // All branches above have assigned levelDrawable. 5000 sits halfway through the Drawable 0
        // to 10000 level range until the first broadcast arrives.
        levelDrawable.setLevel(5000);
        levelDrawable.setAmplitude(amplitude);
        levelDrawable.setLength(waveLength);
        levelDrawable.setSpeed(speed);

        // The battery-changed broadcast is sticky, so current state arrives right after
        // registering. onReceive runs on the main thread after onCreate returns, so the views
        // looked up below are set before it first uses them.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        leafView = findViewById(R.id.leaf_loading);

        percentText = findViewById(R.id.percentage_tx);

        fanImage = findViewById(R.id.fan_pic);

        // Created and started once here; the receiver never touches the fan image, so its rotation
        // is independent of the battery level.
        RotateAnimation fanAnimation = AnimationFactory.createRotateAnimation(false, 1500L, true, -1);

        fanImage.startAnimation(fanAnimation);

    }

    /**
     * Returns null either when Base64.decode rejects malformed input with IllegalArgumentException
     * or when decodeByteArray cannot read the bytes as an image; the callers turn null into the
     * bundled-image fallback.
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
        // The identity check stops an older instance's destruction from clearing a newer
        // instance's reference.
        if (instance == this) {
            instance = null;
        }
        if (batteryReceiver != null) {
            // Undoes the registration from onCreate so the destroyed activity no longer receives
            // battery updates.
            unregisterReceiver(batteryReceiver);
        }
    }


    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryPercent = batteryLevel;
            // Scales the percentage onto the 0 to 10000 drawable level range: 57 percent becomes
            // 5700.
            levelScale = batteryPercent * 100 ;

            // At 100 the drawable and the leaf progress show full as well as the label.
            if (batteryPercent == 100){
                full = true;

                levelDrawable.setLevel(levelScale);
                leafView.setProgress(batteryPercent);
                percentText.setText(batteryPercent +"%");

            } else {
                // Any value other than exactly 100, including one above it, clears full so the
                // block below handles the update.
                full = false;
            }

            if (!full) {

                levelDrawable.setLevel(levelScale);
                // Below 100 the leaf view shows the exact percent; a reported value above 100 is
                // shown as 99.
                if (batteryPercent < 100) {
                    leafView.setProgress(batteryPercent);
                } else {
                    leafView.setProgress(99);
                }

                // The label keeps the raw value with a percent sign, for example "57%".
                percentText.setText(batteryPercent+"%");
            }

        }
    };
}
