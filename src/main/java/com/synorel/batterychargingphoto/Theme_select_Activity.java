/*
 * Lets the user choose a charging-screen background from four horizontal lists of bundled asset
 * images, or from the gallery or camera, crops it to the screen's aspect ratio with uCrop, and
 * hands the result to CreateImageActivity. A tap records the list's category, and in list three
 * its position, then either opens the source dialog or copies the asset to a file and crops it.
 * onActivityResult sends camera and gallery picks to a second crop that writes into the cache, and
 * sends each finished crop to saveSelectedBitmap, which fills AppState and sets nextAction before
 * calling proceedToNext. Navigation then goes through a loaded interstitial, whose callbacks
 * continue it, or straight to proceedAfterAd or openCreateOrExit. onResume sets up the banner and
 * interstitial unless a stored flag or the lack of a network turns ads off.
 */
package com.synorel.batterychargingphoto;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synorel.batterychargingphoto.leafloading.LeafLoadingView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.wasabeef.glide.transformations.BlurTransformation;
import unnamed.AdConfig;
import unnamed.AdLoadError;
import unnamed.AdRequest;
import unnamed.AdShowError;
import unnamed.AdSize;
import unnamed.AdViewBase;
import unnamed.AnimationFactory;
import unnamed.AppPreferences;
import unnamed.AppState;
import unnamed.BannerAdView;
import unnamed.BaseActivity;
import unnamed.BatteryInfo;
import unnamed.BatteryLevelDrawable;
import unnamed.FullScreenAdCallback;
import unnamed.InterstitialAd;
import unnamed.InterstitialLoadCallback;
import unnamed.RecyclerItemClickListener;

public class Theme_select_Activity extends BaseActivity {
    public static Theme_select_Activity instance;
    public AdRequest adRequest;
    public RelativeLayout adContainer;
    /**
     * nextAction starts equal to backAction, so proceedAfterAd closes the screen unless
     * saveSelectedBitmap has switched nextAction to createAction. All three strings are compared
     * with equalsIgnoreCase.
     */
    public String nextAction = "00wb";
    public String backAction = "00wb";
    public String createAction = "00n1";
    public RecyclerView theme1List;
    public String[] theme1Paths;
    public RecyclerView theme2List;
    public String[] theme2Paths;
    public RecyclerView theme3List;
    public String[] theme3Paths;
    /**
     * Second image for each row of list three, shown in that row's bottom bar, at the same index
     * as theme3Paths.
     */
    public String[] theme3ItemPaths;
    public RecyclerView theme4List;
    public Animation viewPushAnimation;
    public int[] themeColors;
    public BatteryInfo batteryInfo;
    // Maximum quality for saved image
    public int compressionQuality = 100;
    public String[] theme4Paths;
    /**
     * Pixel size of the default display, used as the crop aspect ratio: a 1080 x 2340 screen gives
     * a 1080:2340 crop frame.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Set to "1" to "4" by whichever list was tapped, and copied to AppState.themeId once the crop
     * returns.
     */
    public String themeCategory = "1";
    /**
     * Only list three taps change this, so a tap in another list leaves the previous value, which
     * is then saved to AppState.themeVariant unchanged.
     */
    public int selectedIndex = 0;
    public boolean isDone = false;

    // Load asset image into drawable
    public static Drawable loadAssetDrawable(Context context, String assetPath) {
        Drawable drawable = null;
        try {
            InputStream stream = context.getAssets().open(assetPath);
            drawable = Drawable.createFromStream(stream, null);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select);
        // Initialised here because setupAds, which onResume runs after onCreate, reads
        // AppPreferences.getInstance().
        AppPreferences.init(getApplicationContext());

        // The static instance is the latest created screen and is replaced every time onCreate
        // runs; onDestroy clears it.
        instance = this;
        if (savedInstanceState != null) {
            // The camera file name saved in onSaveInstanceState is restored, so a camera result
            // that arrives after the process was recreated can still find its file.
            cameraImageName = savedInstanceState.getString("cameraImageName");
        }
        batteryInfo = new BatteryInfo(this);
        viewPushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the display size in pixels; only its width and height are kept, for the
        // crop ratio.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        themeColors = new int[]{
                getResources().getColor(R.color.clr1),
                getResources().getColor(R.color.clr2),
                getResources().getColor(R.color.clr3),
                getResources().getColor(R.color.clr4),
                getResources().getColor(R.color.clr5),
                getResources().getColor(R.color.clr6),
                getResources().getColor(R.color.clr7),
                getResources().getColor(R.color.clr8),
                getResources().getColor(R.color.clr9),
                getResources().getColor(R.color.clr10),
                getResources().getColor(R.color.clr11),
                getResources().getColor(R.color.clr12),
                getResources().getColor(R.color.clr13),
                getResources().getColor(R.color.clr14),
                getResources().getColor(R.color.clr15),
                getResources().getColor(R.color.clr16),
                getResources().getColor(R.color.clr17),
                getResources().getColor(R.color.clr18),
                getResources().getColor(R.color.clr19)
        };
        theme1List = findViewById(R.id.theme_1_list);
        // Nineteen asset paths, background/screen_0.png to background/screen_18.png. Row 0 still
        // shows screen_0, but tapping it opens the gallery/camera dialog instead of cropping that
        // asset.
        theme1Paths = new String[19];
        int i = 0;
        while (i < theme1Paths.length) {
            try {
                theme1Paths[i] = "background/screen_" + i + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        theme1List.setHasFixedSize(true);
        theme1List.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        FirstThemeAdapter firstThemeAdapter = new FirstThemeAdapter(this, theme1Paths);
        theme1List.setAdapter(firstThemeAdapter);
        // Position 0 opens the source dialog. Any other position copies that asset to a file and
        // crops it, and a toast is shown when the copy returns null.
        theme1List.addOnItemTouchListener(new RecyclerItemClickListener(this, theme1List, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                view.startAnimation(viewPushAnimation);
                // The category is set before branching, so both the dialog path and the asset path
                // carry it through the crop to saveSelectedBitmap.
                themeCategory = "1";
                if (position == 0) {
                    showImageSourceDialog();
                } else {
                    // copyAssetToUri writes to the same temp_image.jpg each time, so each tap
                    // replaces the previous copy, and startCrop then crops that file in place.
                    Uri dest = copyAssetToUri(theme1Paths[position], Theme_select_Activity.this);
                    if (dest != null) {
                        startCrop(dest);
                    } else {
                        Toast toast = Toast.makeText(Theme_select_Activity.this, "Something Wring...", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        theme2List = findViewById(R.id.theme_2_list);
        // Same nineteen paths as list one; only the adapter and the category value differ.
        theme2Paths = new String[19];
        int j = 0;
        while (j < theme2Paths.length) {
            try {
                theme2Paths[j] = "background/screen_" + j + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }
            j++;
        }
        theme2List.setHasFixedSize(true);
        theme2List.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SecondThemeAdapter secondThemeAdapter = new SecondThemeAdapter(this, theme2Paths);
        theme2List.setAdapter(secondThemeAdapter);
        theme2List.addOnItemTouchListener(new RecyclerItemClickListener(this, theme2List, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                view.startAnimation(viewPushAnimation);
                themeCategory = "2";
                if (position == 0) {
                    showImageSourceDialog();
                } else {
                    Uri dest = copyAssetToUri(theme2Paths[position], Theme_select_Activity.this);
                    if (dest != null) {
                        startCrop(dest);
                    } else {
                        Toast toast = Toast.makeText(Theme_select_Activity.this, "Something Wring...", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        theme3List = findViewById(R.id.theme_3_list);
        theme3Paths = new String[19];
        int k = 0;
        while (k < theme3Paths.length) {
            try {
                theme3Paths[k] = "background/screen_" + k + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }
            k++;
        }
        // Paired with theme3Paths by index: row N shows screen_N.png above
        // theme_3_item/part_N.png.
        theme3ItemPaths = new String[19];
        int m = 0;
        while (m < theme3ItemPaths.length) {
            try {
                theme3ItemPaths[m] = "theme_3_item/part_" + m + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }
            m++;
        }
        theme3List.setHasFixedSize(true);
        theme3List.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ThirdThemeAdapter thirdThemeAdapter = new ThirdThemeAdapter(this, theme3Paths, theme3ItemPaths);
        theme3List.setAdapter(thirdThemeAdapter);
        theme3List.addOnItemTouchListener(new RecyclerItemClickListener(this, theme3List, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                view.startAnimation(viewPushAnimation);
                themeCategory = "3";
                if (position == 0) {
                    selectedIndex = 0;
                    showImageSourceDialog();
                } else {
                    // The tapped position becomes the saved variant, so tapping row 7 later stores
                    // AppState.themeVariant = 7.
                    selectedIndex = position;
                    Uri dest = copyAssetToUri(theme3Paths[position], Theme_select_Activity.this);
                    if (dest != null) {
                        startCrop(dest);
                    } else {
                        Toast toast = Toast.makeText(Theme_select_Activity.this, "Something Wring...", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        theme4List = findViewById(R.id.theme_4_list);
        // Same nineteen background paths again, shown by the fourth adapter with the fan, leaf and
        // percentage preview.
        theme4Paths = new String[19];
        int n = 0;
        while (n < theme4Paths.length) {
            try {
                theme4Paths[n] = "background/screen_" + n + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }
            n++;
        }
        theme4List.setHasFixedSize(true);
        theme4List.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        FourthThemeAdapter fourthThemeAdapter = new FourthThemeAdapter(this, theme4Paths);
        theme4List.setAdapter(fourthThemeAdapter);
        theme4List.addOnItemTouchListener(new RecyclerItemClickListener(this, theme4List, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                view.startAnimation(viewPushAnimation);
                themeCategory = "4";
                if (position == 0) {
                    showImageSourceDialog();
                } else {
                    Uri dest = copyAssetToUri(theme4Paths[position], Theme_select_Activity.this);
                    if (dest != null) {
                        startCrop(dest);
                    } else {
                        Toast toast = Toast.makeText(Theme_select_Activity.this, "Something Wring...", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    // Adapter for category 1 theme list
    public class FirstThemeAdapter extends RecyclerView.Adapter<FirstThemeAdapter.Holder> {
        public Context context;
        public String[] paths;
        /**
         * Replaced on every bind, so this field holds only the most recently bound row's drawable;
         * each row keeps its own on its ImageView.
         */
        public BatteryLevelDrawable batteryDrawable;

        public FirstThemeAdapter(Context context, String[] paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_theme_1_layout, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Reads the activity's theme1Paths, which is the same array passed to this adapter as
            // paths.
            Drawable drawable = loadAssetDrawable(Theme_select_Activity.this, theme1Paths[position]);
            batteryDrawable = new BatteryLevelDrawable(drawable);
            holder.thumb.setImageDrawable(batteryDrawable);
            BatteryInfo info = new BatteryInfo(Theme_select_Activity.this);
            int bodyColor = info.getBodyColor();
            int fillColor = info.getFillColor();
            int tipColor = info.getTipColor();
            // Level 5000 and progress 45 are fixed preview values, so every row shows the same
            // sample charge rather than a live battery reading.
            batteryDrawable.setLevel(5000);
            batteryDrawable.setBodyColor(bodyColor);
            batteryDrawable.setFillColor(fillColor);
            batteryDrawable.setTipColor(tipColor);
            holder.progressBar.setProgress(45);
        }

        @Override
        public int getItemCount() {
            return paths.length;
        }

        public class Holder extends RecyclerView.ViewHolder {
            public ImageView thumb;
            public CircleProgressBar progressBar;

            public Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.row_sketch_img_thumb);
                progressBar = itemView.findViewById(R.id.progress_bar);
            }
        }

        /**
         * Returning the position makes each row its own view type, so RecyclerView only reuses a
         * holder for the same position, and onCreateViewHolder runs once per row that gets
         * displayed.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    // Adapter for category 2 theme list
    public class SecondThemeAdapter extends RecyclerView.Adapter<SecondThemeAdapter.Holder> {
        public Context context;
        public String[] paths;
        public BatteryLevelDrawable batteryDrawable;

        public SecondThemeAdapter(Context context, String[] paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_theme_2_layout, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Glide.with(context)
                    .load("file:///android_asset/" + paths[position])
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(35)))
                    .into(holder.thumb);
            Drawable drawable = loadAssetDrawable(Theme_select_Activity.this, paths[position]);
            batteryDrawable = new BatteryLevelDrawable(drawable);
            holder.centerCircle.setImageDrawable(batteryDrawable);
            BatteryInfo info = new BatteryInfo(Theme_select_Activity.this);
            int bodyColor = info.getBodyColor();
            int fillColor = info.getFillColor();
            int tipColor = info.getTipColor();
            batteryDrawable.setLevel(5000);
            batteryDrawable.setBodyColor(bodyColor);
            batteryDrawable.setFillColor(fillColor);
            batteryDrawable.setTipColor(tipColor);
        }

        @Override
        public int getItemCount() {
            return paths.length;
        }

        public class Holder extends RecyclerView.ViewHolder {
            public ImageView thumb;
            public ImageView centerCircle;

            public Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.row_sketch_img_thumb);
                centerCircle = itemView.findViewById(R.id.center_circle);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    // Adapter for category 3 theme list
    public class ThirdThemeAdapter extends RecyclerView.Adapter<ThirdThemeAdapter.Holder> {
        public Context context;
        public String[] thumbPaths;
        public String[] bottomPaths;

        public ThirdThemeAdapter(Context context, String[] thumbPaths, String[] bottomPaths) {
            this.context = context;
            this.thumbPaths = thumbPaths;
            this.bottomPaths = bottomPaths;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_theme_3_layout, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Both images come from parallel arrays; the count comes from thumbPaths, so
            // bottomPaths must be at least as long (both have 19 here).
            Glide.with(context)
                    .load("file:///android_asset/" + thumbPaths[position])
                    .into(holder.thumb);
            Glide.with(context)
                    .load("file:///android_asset/" + bottomPaths[position])
                    .into(holder.bottomBar);
        }

        @Override
        public int getItemCount() {
            // Item count follows thumbPaths only, which is why the two arrays are built with the
            // same length in onCreate.
            return thumbPaths.length;
        }

        public class Holder extends RecyclerView.ViewHolder {
            public ImageView thumb;
            public ImageView bottomBar;

            public Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.row_sketch_img_thumb);
                bottomBar = itemView.findViewById(R.id.bottom_color_bar);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    // Adapter for category 4 theme list
    public class FourthThemeAdapter extends RecyclerView.Adapter<FourthThemeAdapter.Holder> {
        public Context context;
        public String[] paths;

        public FourthThemeAdapter(Context context, String[] paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_theme_4_layout, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Drawable drawable = loadAssetDrawable(Theme_select_Activity.this, theme1Paths[position]);
            holder.thumb.setImageDrawable(drawable);

            // The arguments are passed unchanged to AnimationFactory: a 1500 ms duration, repeated
            // without end.
            RotateAnimation rotation = AnimationFactory.createRotateAnimation(
                    false,
                    1500L,
                    true,
                    Animation.INFINITE
            );
            // Each holder keeps its own views, so the bound row's fan, leaf and label are set.
            holder.fanImage.startAnimation(rotation);

            // Fixed preview values for the leaf bar and the label; no battery reading is used
            // here.
            holder.leafLoadingView.setProgress(40);
            holder.percentageText.setText("45%");
        }

        @Override
        public int getItemCount() {
            return paths.length;
        }

        public class Holder extends RecyclerView.ViewHolder {
            public ImageView thumb;
            public CircleProgressBar progressBar;
            public LeafLoadingView leafLoadingView;
            public TextView percentageText;
            public ImageView fanImage;

            public Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.row_sketch_img_thumb);
                progressBar = itemView.findViewById(R.id.progress_bar);
                leafLoadingView = itemView.findViewById(R.id.leaf_loading);
                percentageText = itemView.findViewById(R.id.percentage_tx);
                fanImage = itemView.findViewById(R.id.fan_pic);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    // Dialog to choose image source
    public void showImageSourceDialog() {
        // Gallery picks use request code 1 and camera captures use 0, which onActivityResult
        // switches on.
        Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.select_image);
        LinearLayout cameraRel = dialog.findViewById(R.id.CameraRel);
        LinearLayout galleryRel = dialog.findViewById(R.id.Galleryrel);
        galleryRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK on the external images collection returns the chosen image's content
                // URI in the result's data.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, 1);
                dialog.dismiss();
            }
        });
        cameraRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is the current time in milliseconds plus ".jpg". It is stored in the
                // static field before launching, so onSaveInstanceState can keep it while the
                // camera runs.
                cameraImageName = System.currentTimeMillis() + ".jpg";
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri(cameraImageName));
                // When no app handles the capture intent nothing is started, but the dialog is
                // still dismissed.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(cameraIntent, 0);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Launch crop UI for output image
    public final void startCrop(Uri uri) {
        // Used for asset copies: the source URI is also the output URI, so the crop overwrites
        // temp_image.jpg, and its result comes back under UCrop.REQUEST_CROP.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(compressionQuality);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.u_crop));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.u_crop));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.u_crop));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.white));
        UCrop.of(uri, uri).withAspectRatio(screenWidth, screenHeight).withOptions(options).start(this);
    }

    // Launch crop UI, saving to cache
    public final void startCropToCache(Uri uri) {
        // The output file in the cache directory takes the provider's display name after
        // toLocalFileName has reduced it, so a pick named IMG_1.jpg is cropped into
        // cache/IMG_1.jpg.
        Uri dest = Uri.fromFile(new File(getCacheDir(), toLocalFileName(getDisplayName(getContentResolver(), uri))));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(compressionQuality);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.u_crop));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.u_crop));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.u_crop));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.white));
        UCrop.of(uri, dest).withAspectRatio(screenWidth, screenHeight).withOptions(options).start(this);
    }

    // Reduce a provider-supplied display name to a plain file name
    private static String toLocalFileName(String displayName) {
        // File.getName keeps only the last path segment, so "a/b/c.jpg" becomes "c.jpg"; an empty
        // result, "." or ".." is replaced with a millisecond timestamp plus ".jpg".
        String name = new File(displayName).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = System.currentTimeMillis() + ".jpg";
        }
        return name;
    }

    // Copy asset file to a temp picture file and return its URI
    public Uri copyAssetToUri(String assetPath, Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        Uri fileUri = null;
        try {
            // A fixed file name in the app's external Pictures directory, so only one asset copy
            // exists at a time.
            File tempFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_image.jpg");
            inputStream = assetManager.open(assetPath);
            outputStream = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            // The URI is set only after the copy has been flushed and closed, so a failure
            // part-way leaves fileUri null.
            fileUri = Uri.fromFile(tempFile);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileUri;
    }

    public final void setupAds() {
        // When the boolean stored under "001b" is true, or AdConfig reports no network, the ad
        // area is hidden; otherwise loading depends on the "00q" flag.
        if (!AppPreferences.getInstance().getBoolean("001b", false)) {
            boolean adsOn = AdConfig.isNetworkAvailable(this);
            if (adsOn) {
                loadAdsIfEnabled();
            } else {
                hideAdContainer();
            }
        } else {
            hideAdContainer();
        }
    }

    public final void loadAdsIfEnabled() {
        boolean isEnable = true;
        try {
            // Defaults to true, and an exception from the preferences keeps true, so ads load
            // unless the flag is stored as false.
            isEnable = AppPreferences.getInstance().getBoolean("00q", true);
        } catch (Exception e) { /* keep default */ }
        if (isEnable) {
            showBannerAd();
            loadInterstitialAd();
        } else {
            hideAdContainer();
        }
    }

    public final void hideAdContainer() {
        // The view is looked up again here because this can run before showBannerAd has ever
        // assigned adContainer.
        adContainer = findViewById(R.id.ad_view);
        adContainer.setVisibility(View.GONE);
    }

    public final void showBannerAd() {

        // Each call builds a new request and a new banner view, sized for the current screen
        // width.
        adRequest = new AdRequest.Builder().build();
        adContainer = findViewById(R.id.ad_view);
        adContainer.setVisibility(View.VISIBLE);

        AdViewBase adView = new BannerAdView(this);
        adView.setAdSize(buildAdSize());
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        adView.loadAd(adRequest);
        // This runs from onResume, so the previous banner is removed before the new one is added.
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    public final AdSize buildAdSize() {
        // Uses the configuration's current width in dp, for example 411 on a 411 dp wide phone, so
        // the banner size follows rotation when onResume rebuilds it.
        return AdSize.getAdaptiveSize(this, getResources().getConfiguration().screenWidthDp);
    }

    /**
     * Holds a loaded interstitial; it is cleared when loading fails, when the ad is shown or when
     * it fails to show, so each loaded ad is shown at most once.
     */
    public InterstitialAd interstitialAd;
    public AdRequest interstitialRequest;


    public final void loadInterstitialAd() {
        // Any exception while building or starting the request is printed and ignored, leaving
        // interstitialAd as it was.
        try {
            interstitialRequest = new AdRequest.Builder().build();

            InterstitialLoadCallback callback =
                    new InterstitialLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            // The callback stores the ad here, and showInterstitialOrProceed later
                            // checks it for null to decide whether to show an ad.
                            interstitialAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(AdLoadError error) {
                            interstitialAd = null;
                        }
                    };

            InterstitialAd.load(this, AdConfig.interstitialAdUnitId, interstitialRequest, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(
                    new FullScreenAdCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.e("TAG", "The ad was dismissed.");
                            // Navigation continues once the ad is dismissed, or at once if it
                            // fails to show, so the next screen opens after the ad closes.
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdShowError adError) {
                            Log.e("TAG", "The ad failed to show.");
                            interstitialAd = null;
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            interstitialAd = null;
                            Log.e("TAG", "The ad was shown.");
                        }
                    });
        }
        interstitialAd.show(this);
    }

    public void proceedToNext() {
        // If the "001b" flag is true the ad step is skipped and navigation goes straight to
        // openCreateOrExit; a failed read keeps false.
        boolean isPurchased = false;
        try {
            isPurchased = AppPreferences.getInstance().getBoolean("001b", false);
        } catch (Exception e) { /* keep default */ }
        if (!isPurchased) {
            showInterstitialOrProceed();
        } else {
            openCreateOrExit();
        }


    }

    public final void showInterstitialOrProceed() {
        // The ad is shown only while the app process is at least STARTED, that is in the
        // foreground; otherwise navigation continues at once without it.
        if (interstitialAd != null) {
            boolean resume = ProcessLifecycleOwner.get().getLifecycle().getCurrentState()
            .isAtLeast(Lifecycle.State.STARTED);
            if (resume) {
                showInterstitial();
            } else {
                proceedAfterAd();
            }
        } else {
            proceedAfterAd();
        }
    }

    public final void proceedAfterAd() {
        // After a crop, nextAction equals createAction and differs from backAction, so this calls
        // openCreateOrExit, which opens CreateImageActivity. After back, nextAction equals
        // backAction and the screen closes.
        if (nextAction.equalsIgnoreCase(backAction)) {
            closeScreen();
        } else {
            openCreateOrExit();
        }

    }

    public void openCreateOrExit() {
        if (nextAction.equalsIgnoreCase(createAction)) {
            // The screen is finished after starting CreateImageActivity, so going back from there
            // does not return to this screen.
            Intent intent = new Intent(Theme_select_Activity.this, CreateImageActivity.class);
            startActivity(intent);
            finish();
        } else {
            closeScreen();
        }
    }

    public final void closeScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set first so that whichever path runs, immediate or after the ad is dismissed,
        // proceedAfterAd takes the close branch.
        nextAction = backAction;
        boolean isPurchased = false;
        try {
            isPurchased = AppPreferences.getInstance().getBoolean("001b", false);
        } catch (Exception e) { /* keep default */ }

        if (!isPurchased) {
            showInterstitialOrProceed();
        } else {
            // Only here does back finish at once; otherwise the screen finishes after the ad.
            super.onBackPressed();
            closeScreen();
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this process; its file name comes back in onCreate.
        outState.putString("cameraImageName", cameraImageName);
    }

    public final void setCanceledResult() {
        // Sets a cancelled result for any caller that started this screen for a result; the screen
        // itself stays open so the user can choose again.
        setResult(RESULT_CANCELED, new Intent());
    }

    // Keep the cropped bitmap and move to the next screen
    public final void saveSelectedBitmap(Uri resultUri) {
        try {
            AppState.backgroundBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppState.themeId = themeCategory;
        AppState.themeVariant = selectedIndex;
        // Switching nextAction here is what makes proceedAfterAd and openCreateOrExit open
        // CreateImageActivity instead of closing.
        nextAction = createAction;
        proceedToNext();
    }

    // Handle result from crop activity
    public final void handleCropResult(Intent data) {
        if (data == null) {
            setCanceledResult();
            return;
        }
        // UCrop.getOutput reads the output URI that uCrop put in the result intent: temp_image.jpg
        // for assets, or the cache file for gallery and camera picks.
        Uri resultUri = UCrop.getOutput(data);
        saveSelectedBitmap(resultUri);
    }

    // Get file name from content URI
    public static String getDisplayName(ContentResolver contentResolver, Uri uri) {
        // Queries all columns and reads DISPLAY_NAME from the first row; the cursor is closed
        // before returning.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        String name = cursor.getString(nameIndex);
        cursor.close();
        return name;
    }

    /**
     * Static, so it is shared by all instances of this screen. It is set when the camera is
     * launched, saved in onSaveInstanceState and restored in onCreate.
     */
    public static String cameraImageName;

    // Create a FileProvider URI for camera capture
    public final Uri createCameraUri(String fileName) {
        // The camera directory under external cache is created on first use so the capture app has
        // a place to write.
        File cameraDir = new File(getExternalCacheDir(), "camera");
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        File newFile = new File(cameraDir, fileName);
        // getUriForFile needs a FileProvider registered under the package name plus ".provider"
        // whose paths cover this directory; the content URI it returns can be handed to the camera
        // app.
        return FileProvider.getUriForFile(this, getPackageName() + ".provider", newFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Code 0 is a camera capture, 1 a gallery pick and UCrop.REQUEST_CROP any finished crop. A
        // non-OK result or an unknown code sets a cancelled result.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // The camera leaves no URI in the result, so the URI is rebuilt from the saved
                    // file name, which onCreate restores if the process was killed meanwhile.
                    startCropToCache(createCameraUri(cameraImageName));
                } else {
                    setCanceledResult();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // data.getData() is the content URI of the picked image, and startCropToCache
                    // reads its display name through the content resolver.
                    startCropToCache(data.getData());
                } else {
                    setCanceledResult();
                }
                break;
            case UCrop.RESULT_ERROR:
                UCrop.getError(data);
                setCanceledResult();
                break;
            case UCrop.REQUEST_CROP:
                // Crops from both startCrop and startCropToCache return here, so asset, gallery
                // and camera choices all end in handleCropResult.
                if (resultCode == RESULT_OK) {
                    handleCropResult(data);
                } else {
                    setCanceledResult();
                }
                break;
            default:
                setCanceledResult();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the camera, gallery and crop screens, so
        // the banner is rebuilt and a new interstitial is requested each time.
        setupAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points to this screen, so a newer instance assigned in its
        // own onCreate is not wiped when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }


}
