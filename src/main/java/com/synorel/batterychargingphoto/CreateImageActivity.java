/*
 * Edits a portrait picture made of a background bitmap taken from AppState, an optional filter
 * overlay on top of it, and movable text and sticker views held in frameOutput, then exports the
 * result as a PNG. onCreate binds the views, panels and listeners. A camera or gallery pick goes
 * through onActivityResult to a 9:16 UCrop step and comes back as the new background. The
 * selection is shared state: a child of frameOutput counts as selected while its border is
 * visible, and the apply methods, color pickers and sliders act only on those children. Saving
 * captures mainContainer, scales it to 1080 px wide, writes it in a background task and opens the
 * next screen.
 */
package com.synorel.batterychargingphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synorel.batterychargingphoto.colorpicker.ColorPickerView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.ClassicFilterAdapter;
import unnamed.ColorPickerDialog;
import unnamed.ColorPickerListener;
import unnamed.DimensionUtils;
import unnamed.FontAdapter;
import unnamed.NaturalFilterAdapter;
import unnamed.RecyclerItemClickListener;
import unnamed.StickerAdapter;
import unnamed.StickerView;
import unnamed.TextInfo;
import unnamed.TextStickerView;

/**
 * Main editor screen. It listens to touches on the text views it creates, and onTouchDown clears
 * every selection. It implements the sticker callbacks with empty bodies. The static layout fields
 * let the static helpers further down reach the canvas without an instance, so they point at the
 * views of whichever instance ran onCreate last.
 */
public class CreateImageActivity extends BaseActivity implements TextStickerView.TouchListener, StickerView.Listener {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on these together with
     * the UCrop crop and error codes, so the values must stay distinct from those, because
     * duplicate case labels would not compile.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 0;
    /**
     * Set in onCreate and read by the static methods getSelectedText, showEditTextDialog and
     * setTextOnSelected. frameOutput holds every text and sticker view, and mainContainer is the
     * area captured on save.
     */
    @SuppressLint("StaticFieldLeak")
    public static RelativeLayout mainLayout, frameOutput, mainContainer;
    /**
     * Refers to the instance that ran onCreate most recently; each new instance overwrites it.
     */
    public static CreateImageActivity activeInstance;
    /**
     * 0 means add a new text view. 1 makes addTextItem and addStickerToCanvas overwrite the
     * TextInfo of the last child of frameOutput instead, and they reset the value to 0 afterwards.
     * The add-text button forces 0 before it opens its dialog.
     */
    public static int textEditMode = 0;
    @SuppressLint("StaticFieldLeak")
    public static TextStickerView activeTextView;
    public static String cameraImageName;
    /**
     * Last text submitted in the static edit dialog, stored just before it is pushed to the
     * selected text views.
     */
    public static String pendingText;
    /**
     * Quality value handed to UCrop.Options for the cropped output, on a 0 to 100 scale, with 100
     * the highest.
     */
    public int compressionQuality = 100;
    /**
     * Last value from the shadow size slider, stored as progress plus 3. Progress 0 gives 3, and
     * progress 12 gives 15.
     */
    public int shadowSizeValue = 0;
    /**
     * Assigned on the UI thread in the save dialog after capture and scaling, then read by
     * SaveImageTask.doInBackground, so it has to be set before the task is executed.
     */
    public Bitmap savedBitmap;
    public Animation pushAnimation, visibleAnimation, hideAnimation;
    /**
     * Filled in during a save. saveBitmapToFile sets savedFolderPath, and SaveImageTask sets the
     * file name and the File; the joined path is also published as AppState.imagePath.
     */
    public File savedFile;
    public String savedFolderPath;
    public String savedFileName;
    public SaveImageTask saveTask;
    /**
     * Created in onPreExecute and dismissed in onPostExecute on both the success and the failure
     * path.
     */
    public ProgressDialog progressDialog;
    /**
     * Option panels. hideAllPanels closes all of these except bgLayout and textLayout, which are
     * the two submenus swapped in and out with mainOptionsLayout.
     */
    public RelativeLayout bgLayout, textLayout, shadowSizeLayout, bgColorLayout, opacityLayout,
            textColorLayout, shadowColorLayout, fontLayout, stickerLayout,
            filterLayout;
    public LinearLayout changeBgButton, stickerButton, filterButton, bgButton, addTextButton, flipHorizontalButton,
            flipVerticalButton, saveButton, addTxtButton, colorTxtButton, colorOpacityButton, styleTxtButton,
            shadowTxtButton, closeBgButton, closeTxtItemsButton;
    /**
     * Each select* image is a marker shown while its matching panel is open. Each hide* image
     * closes its own panel when tapped.
     */
    public ImageView bgImage, hideFontLayout, hideStickerLayout,
            textColorButton, shadowColorButton, bgColorButton, hideTxtBgColor, hideShadowSize,
            hideShadowColorLayout, hideTextColorLayout, hideFilterLayout, selectBgFilter, selectTxtColor,
            selectTxtOpacity, selectTxtFont, selectTxtShadow, selectBgOpacity, selectSticker, selectShadowSpread,
            selectTxtBg;
    /**
     * Inline color pickers for the text color, shadow color and text background. Each reports
     * changes through a ColorPickerListener set up during onCreate.
     */
    public ColorPickerView textColorPicker, shadowColorPicker, textBgColorPicker;
    public RelativeLayout mainOptionsLayout ;
    public RecyclerView fontRecycler, stickerRecycler;
    /**
     * fontPaths is built from the listing of the font asset folder, and stickerPaths holds 56
     * generated sticker asset paths.
     */
    public String[] fontNames, fontPaths, stickerPaths;
    public FontAdapter fontAdapter ;
    public StickerAdapter stickerAdapter;

    /**
     * shadowX and shadowY map their progress to offsets centered on 50, and shadowSizeSeekBar adds
     * 3 to its progress.
     */
    public SeekBar bgOpacitySeekbar, textOpacitySeekbar, shadowSizeSeekBar, shadowY, shadowX ;
    public TextView bg_opacity_value, text_Opacity_value;

    /**
     * Asset paths, adapter and views for the classic filter strip, filled in by setupMagicFilters.
     */
    public String[] classicFilterNames ;
    public ClassicFilterAdapter classicFilterAdapter ;
    public RecyclerView magicRecycler ;
    public CardView classicFilterCard ;

    /**
     * Asset paths, adapter and views for the natural filter strip, filled in by
     * setupNaturalFilters.
     */
    public String[] naturalFilterNames ;
    public NaturalFilterAdapter naturalFilterAdapter;
    public RecyclerView naturalFilterRecycler;
    public CardView  naturalFilterCard ;
    public RelativeLayout textBgAlphaLayout, filterTypeLayout, naturalFilterLayout ;
    public ImageView hideTextOpacity, hideBgAlpha, hideFilterTypeLayout, hideNaturalFilterLayout;
    public LinearLayout shadowSpreadButton, textBgButton, textBgOpacityButton ;

    /**
     * Hides the border of every text and sticker child. The apply methods treat a visible border
     * as the selection, so afterwards nothing is selected. It runs before a new item is added,
     * before the capture for saving, on a tap on the empty container, and on touch down on any
     * text view.
     */
    public void deselectAll() {
        int c = frameOutput.getChildCount();
        for (int i = 0; i < c; i++) {
            View view = frameOutput.getChildAt(i);
            if (view instanceof TextStickerView) {
                ((TextStickerView) view).setBorderVisibility(false);
            }
            if (view instanceof StickerView) {
                ((StickerView) view).setBorderVisibility(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        hideAllPanels();
        if (mainOptionsLayout.getVisibility() == View.GONE) {
            if (textLayout.getVisibility() == View.VISIBLE) {
                textLayout.startAnimation(hideAnimation);
                textLayout.setVisibility(View.GONE);
            }
            if (bgLayout.getVisibility() == View.VISIBLE) {
                bgLayout.startAnimation(hideAnimation);
                bgLayout.setVisibility(View.GONE);
            }

            mainOptionsLayout.startAnimation(visibleAnimation);
            mainOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            showBackDialog();
        }
    }

    /**
     * Records RESULT_CANCELED with an empty intent for whoever started this activity. It does not
     * finish the activity, so the editor stays open after a pick or crop that was cancelled or
     * failed.
     */
    public final void setCancelResult() {
        setResult(RESULT_CANCELED, new Intent());
    }

    /**
     * Replaces the shared background bitmap with the cropped file and shows it as bgImage's
     * background. The foreground is reset to the trans drawable, which also removes any filter
     * overlay chosen earlier.
     */
    public final void loadCroppedImage(Uri croppedUri) {
        try {
            // If decoding throws, AppState.backgroundBitmap keeps its previous bitmap, and that
            // bitmap is drawn again below.
            AppState.backgroundBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedUri);

        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable img = new BitmapDrawable(getResources(), AppState.backgroundBitmap);
        bgImage.setBackground(img);
        bgImage.setImageResource(R.drawable.trans);
    }

    /**
     * Fills the classic filter strip with the asset paths filter/g0.png to filter/g14.png. On a
     * tap it decodes the chosen PNG and sets it as bgImage's foreground, over the background
     * photo. A filter changes only this overlay; the background bitmap in AppState stays as it is.
     */
    public void setupMagicFilters() {
        magicRecycler = findViewById(R.id.magic_RecyclerView);
        magicRecycler.setHasFixedSize(true);
        magicRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // 15 paths, where index i maps to filter/g<i>.png, so position 3 opens filter/g3.png. If
        // an index has no matching asset, the failure only appears on tap, as an IOException that
        // is printed.
        classicFilterNames = new String[15];

        for (int i = 0; i < classicFilterNames.length; i++) {
            try {
                classicFilterNames[i] = "filter/" + "g" + i + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        classicFilterAdapter = new ClassicFilterAdapter(this, classicFilterNames);
        magicRecycler.setAdapter(classicFilterAdapter);

        magicRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, magicRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                view.startAnimation(pushAnimation);
                InputStream inputStream = null;
                Drawable drawable = null;
                try {
                    // When opening or decoding fails, drawable stays null, so the
                    // setImageDrawable(null) below removes the current overlay instead of keeping
                    // it.
                    inputStream = getAssets().open(classicFilterNames[position]);
                    drawable = Drawable.createFromStream(inputStream, null);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Replaces any previous overlay, so only one filter shows at a time. The
                // background drawable underneath is untouched.
                bgImage.setImageDrawable(drawable);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Same flow as the classic strip, with eight overlays from n_filter/clr_0.png to
     * n_filter/clr_7.png. Both strips write into the same bgImage foreground, so a pick from one
     * strip replaces a pick from the other.
     */
    public void setupNaturalFilters() {

        naturalFilterRecycler = findViewById(R.id.fil_RecyclerView);
        naturalFilterRecycler.setHasFixedSize(true);
        naturalFilterRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // 8 paths, where index i maps to n_filter/clr_<i>.png, so position 0 is the first and
        // position 7 the last.
        naturalFilterNames = new String[8];

        for (int i = 0; i < naturalFilterNames.length; i++) {
            try {
                naturalFilterNames[i] = "n_filter/" + "clr_" + i + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        naturalFilterAdapter = new NaturalFilterAdapter(this, naturalFilterNames);
        naturalFilterRecycler.setAdapter(naturalFilterAdapter);

        naturalFilterRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, naturalFilterRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                view.startAnimation(pushAnimation);
                InputStream inputStream = null ;
                Drawable drawable = null;
                try {
                    inputStream = getAssets().open(naturalFilterNames[position]);
                    drawable = Drawable.createFromStream(inputStream, null);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bgImage.setImageDrawable(drawable);


            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Renders the view and its children into a new ARGB_8888 bitmap of the view's current size.
     * createBitmap rejects a width or height of zero, so the view must already be laid out. The
     * bitmap shows whatever is drawn at that moment, including any sticker borders that are still
     * visible.
     */
    public final Bitmap captureView(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /**
     * Writes the bitmap as a PNG into a folder named after the app, under the app-specific
     * external files directory, and returns the compress result. It also stores that folder in
     * savedFolderPath. SaveImageTask reads that field afterwards to build the final path, so this
     * method must run before the path is built.
     */
    public boolean saveBitmapToFile(Bitmap bmp, String fileNamePath) {
        File externalDir = getExternalFilesDir("");
        File pictureDir = new File(externalDir, getString(R.string.app_name));
        savedFolderPath = pictureDir.getAbsolutePath();
        if (!pictureDir.exists()) {
            // The mkdirs result is not checked. If the folder cannot be created, FileOutputStream
            // throws, and the catch below turns that into false.
            pictureDir.mkdirs();
        }

        File imagesFile = new File(savedFolderPath, fileNamePath);

        // Returns whether the whole image was written; the stream is closed either way.
        try (FileOutputStream fos = new FileOutputStream(imagesFile)) {
            // PNG is lossless, so Android ignores the quality argument of 100 here.
            boolean written = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns a mirrored copy and leaves the source unchanged. Type 1 scales y by -1, swapping top
     * and bottom. Type 2 scales x by -1, swapping left and right. Any other type returns null. The
     * callers replace AppState.backgroundBitmap with the result.
     */
    public Bitmap flipBitmap(Bitmap src, int type) {
        Matrix matrix = new Matrix();

        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        }
        else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {

            return null;
        }

        // A -1 scale only mirrors, so the output keeps the source size; for example, a 400x600
        // input gives a 400x600 output. filter=true smooths the sampling.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                matrix, true);
    }

    /**
     * Reads the DISPLAY_NAME column from the first row the content resolver returns for the URI.
     * The result is the name the provider reports for the item, not a path on disk.
     */
    public static String getDisplayName(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        String name = cursor.getString(nameIndex);
        cursor.close();
        return name;
    }

    /**
     * Starts UCrop on the picked or captured image, locked to a 9:16 aspect ratio. The cropped
     * output goes into the cache directory under the source's display name. UCrop reports back to
     * onActivityResult with UCrop.REQUEST_CROP.
     */
    public final void startCrop(Uri sourceUri) {
        String displayName = getDisplayName(getContentResolver(), sourceUri);
        // new File(name).getName() keeps only the last path segment. A reported name such as
        // a/b/photo.jpg becomes photo.jpg, so the destination sits directly inside the cache
        // directory.
        String destinationFileName = displayName == null ? "" : new File(displayName).getName();
        // An empty name, "." or ".." cannot name a file inside the cache directory, so the pick is
        // treated as cancelled and no crop starts.
        if (destinationFileName.isEmpty() || destinationFileName.equals(".") || destinationFileName.equals("..")) {
            setCancelResult();
            return;
        }

        // Two sources with the same display name map to the same cache file, so a later crop
        // overwrites the earlier output.
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(compressionQuality);
        // One color resource is used for the toolbar, the status bar and the active controls of
        // the crop screen, so all three match.
        options.setToolbarColor(ContextCompat.getColor(this, R.color.u_crop));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.u_crop));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.u_crop));
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(9, 16)
                .withOptions(options)
                .start(this);

    }

    /**
     * Builds a content URI, through the FileProvider at <package>.provider, for a file in the
     * camera subfolder of the external cache directory. The same name gives the same URI, which is
     * how onActivityResult finds the captured photo again from cameraImageName alone. The provider
     * has to be declared with that authority and cover this folder, or getUriForFile throws.
     */
    public final Uri createCameraUri(String fileName) {
        File cameraDir = new File(getExternalCacheDir(), "camera");
        if (!cameraDir.exists()) cameraDir.mkdirs();
        File file = new File(cameraDir, fileName);

        return FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
    }

    /**
     * A null intent carries no output URI, so it is handled like a cancel. Otherwise the URI of
     * the cropped file, read from UCrop, goes to loadCroppedImage.
     */
    public final void handleCropResult(Intent data) {
        if (data == null) {
            setCancelResult();
            return;
        }

        final Uri resultUri = UCrop.getOutput(data);
        loadCroppedImage(resultUri);
    }

    /**
     * Static wrapper around captureView; showSaveDialog uses it on mainContainer.
     */
    public static Bitmap captureViewOf(CreateImageActivity ctx, View view) {
        return ctx.captureView(view);
    }

    /**
     * StickerView.Listener callbacks, which do nothing in this class.
     */
    @Override
    public void onStickerChanged(View view, String msg) {

    }

    @Override
    public void onStickerAction() {

    }

    @Override
    public void onStickerRelease() {

    }

    /**
     * Lists every file in the font asset folder, turns each into a font/<name> path for
     * FontAdapter, and on a tap applies that font to the selected text views. fontRecycler must be
     * found before this runs, which onCreate does.
     */
    public void setupFonts() {
        // The listing replaces this 36-slot array. If list throws, the array of 36 nulls stays,
        // and each path becomes font/null.
        fontNames = new String[36];
        AssetManager assetManager = getAssets();

        try {
            fontNames = assetManager.list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }

        fontPaths = new String[fontNames.length];
        for (int i = 0; i < fontNames.length; i++) {
            fontPaths[i] = "font/" + fontNames[i];
        }

        fontRecycler.setHasFixedSize(true);
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        fontAdapter = new FontAdapter(this, fontPaths);

        fontRecycler.setAdapter(fontAdapter);

        fontRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, fontRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                view.startAnimation(pushAnimation);
                applyTextFont(fontPaths[position]);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Routes color changes from the inline text color picker to the selected text views. A change
     * is applied only when getSelectedText returns non-empty text, so with nothing selected, or
     * with a selected view whose text is empty, the pick is ignored. Exceptions are swallowed
     * silently at both levels.
     */
    public void setupTextColorPicker() {
        try {
            textColorPicker.setColorPickerListener(new ColorPickerListener() {
                @Override
                public void onColorChanged(int selectedColor) {
                    try {
                        String selText = getSelectedText();
                        if (!selText.equals("")) {
                            applyTextColor(selectedColor);
                        }
                    }
                    catch (Exception e){

                    }

                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Works like the text picker, but for the shadow. Besides the color, it sets a shadow size of
     * 20 and both offsets to 10 on the selection, overwriting any values set earlier with the
     * shadow sliders.
     */
    public void setupShadowColorPicker() {
        try {
            shadowColorPicker.setColorPickerListener(new ColorPickerListener() {
                @Override
                public void onColorChanged(int selectedColor) {
                    try {
                        String selText = getSelectedText();
                        if (!selText.equals("")) {
                            applyTextShadowColor(selectedColor);
                            applyTextShadowProgress(20);
                            applyTextShadowX(10);
                            applyTextShadowY(10);
                        }
                    }
                    catch (Exception e){

                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Tints the text_sticker_bg drawable with the picked color using MULTIPLY and hands it to the
     * selected text views as their background. MULTIPLY multiplies each channel, so white areas of
     * the drawable take on the picked color and black areas stay black.
     */
    public void setupBgColorPicker() {
        try {
            textBgColorPicker.setColorPickerListener(new ColorPickerListener() {
                @Override
                public void onColorChanged(int selectedColor) {
                    try{
                        String selText = getSelectedText();
                        if (!selText.equals("")) {
                            Drawable bg = getResources().getDrawable(R.drawable.text_sticker_bg);
                            bg.setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
                            applyBackgroundDrawable(bg);
                        }
                    }
                    catch (Exception e){

                    }


                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Generates 56 asset paths, from sticker/sticker_1.png to sticker/sticker_56.png. On a tap it
     * decodes the chosen PNG into AppState.stickerDrawable and calls addStickerToCanvas. The
     * layout manager for this strip is set in onCreate before this method runs.
     */
    public void setupStickers() {

        stickerPaths = new String[56];

        for (int i = 0; i < stickerPaths.length; i++) {
            try {
                // Numbering starts at 1, so position 0 maps to sticker_1.png and position 55 to
                // sticker_56.png.
                stickerPaths[i] = "sticker/" + "sticker_" + (i + 1) + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        stickerAdapter = new StickerAdapter(this, stickerPaths);
        stickerRecycler.setAdapter(stickerAdapter);

        stickerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, stickerRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Drawable stickerDrawable = null;
                // If opening fails, stickerDrawable stays null, and addStickerToCanvas still runs
                // with a null drawable in AppState.
                try {
                    InputStream inputStream = getAssets().open(stickerPaths[position]);
                    stickerDrawable = Drawable.createFromStream(inputStream, null);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                AppState.stickerDrawable = stickerDrawable;
                addStickerToCanvas();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Adds a sticker as a TextStickerView with empty text, a 120 dp square size and a position of
     * x 100, y 400, while the drawable chosen in the sticker strip sits in
     * AppState.stickerDrawable. Because its text is empty, getSelectedText returns an empty string
     * while this view is the selection, so the color, opacity and shadow controls leave it alone.
     */
    public void addStickerToCanvas() {
        try {
            // Clearing every border first makes the new view, shown with its border, the only
            // selection.
            deselectAll();
            TextInfo t = new TextInfo(1, "", "", Color.parseColor("#4149b6"), 100, Color.parseColor("#7641b6"),
                    5, "0", 0, 255, 0.0f, 0.0f, 200, 200, 0.0f, "", 1, 0, 0);
            // The setters that follow overwrite position, size, text, font, colors, shadow,
            // background, alpha and rotation on this TextInfo.
            t.setX(100);
            t.setY(400);
            t.setWidth(DimensionUtils.dpToPx(this, 120));
            t.setHeight(DimensionUtils.dpToPx(this, 120));
            t.setText("");
            t.setFontName("textfont.ttf");
            t.setTextColor(Color.parseColor("#FFFFFF"));
            t.setTextAlpha(100);
            t.setShadowColor(Color.parseColor("#7641b6"));
            t.setShadowSpread(1);
            t.setShadowX(0);
            t.setShadowY(0);
            t.setBgColor(0);
            t.setBgImage("0");
            t.setAlpha(255);
            t.setRotation(0f);

            // In edit mode the last child is cast to TextStickerView. If that child is a
            // StickerView, the cast throws, the empty catch swallows the exception, and
            // textEditMode stays 1.
            if (textEditMode == 1) {
                // edit mode: update the most recently added text view
                TextStickerView latestTextView = (TextStickerView) frameOutput.getChildAt(frameOutput.getChildCount() - 1);
                latestTextView.setTextInfo(t);
                textEditMode = 0;
            } else {
                // New views are appended to frameOutput, so the newest item added here is the last
                // child, which the edit-mode branch relies on.
                activeTextView = new TextStickerView(this);
                frameOutput.addView(activeTextView);

                activeTextView.setTextInfo(t);
                activeTextView.setTouchListener(this);
                activeTextView.setBorderVisibility(true);
            }
        }
        catch (Exception e){

        }
        // Cleared after the attempt, whether it succeeded or not, so the drawable is held in
        // AppState only for the length of this call.
        AppState.stickerDrawable = null;
    }

    /**
     * Closes every option panel and hides every selection marker. Only panels that were visible
     * play the hide animation, so hidden panels do not animate. bgLayout, textLayout and
     * mainOptionsLayout are not touched; the callers handle those.
     */
    public void hideAllPanels() {
        if (opacityLayout.getVisibility() == View.VISIBLE) {
            opacityLayout.startAnimation(hideAnimation);
            opacityLayout.setVisibility(View.GONE);
        }

        if (shadowSizeLayout.getVisibility() == View.VISIBLE) {
            shadowSizeLayout.startAnimation(hideAnimation);
            shadowSizeLayout.setVisibility(View.GONE);
        }

        if (bgColorLayout.getVisibility() == View.VISIBLE) {
            bgColorLayout.startAnimation(hideAnimation);
            bgColorLayout.setVisibility(View.GONE);
        }

        if (textBgAlphaLayout.getVisibility() == View.VISIBLE) {
            textBgAlphaLayout.startAnimation(hideAnimation);
            textBgAlphaLayout.setVisibility(View.GONE);
        }

        if (textColorLayout.getVisibility() == View.VISIBLE) {
            textColorLayout.startAnimation(hideAnimation);
            textColorLayout.setVisibility(View.GONE);
        }

        if (shadowColorLayout.getVisibility() == View.VISIBLE) {
            shadowColorLayout.startAnimation(hideAnimation);
            shadowColorLayout.setVisibility(View.GONE);
        }

        if (fontLayout.getVisibility() == View.VISIBLE) {
            fontLayout.startAnimation(hideAnimation);
            fontLayout.setVisibility(View.GONE);
        }

        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.startAnimation(hideAnimation);
            stickerLayout.setVisibility(View.GONE);
        }

        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.startAnimation(hideAnimation);
            filterLayout.setVisibility(View.GONE);
        }

        if (filterTypeLayout.getVisibility() == View.VISIBLE) {
            filterTypeLayout.startAnimation(hideAnimation);
            filterTypeLayout.setVisibility(View.GONE);
        }

        if (naturalFilterLayout.getVisibility() == View.VISIBLE) {
            naturalFilterLayout.startAnimation(hideAnimation);
            naturalFilterLayout.setVisibility(View.GONE);
        }

        // This unconditional pass leaves each panel GONE whatever its earlier state. The markers
        // after it are hidden without animation.
        opacityLayout.setVisibility(View.GONE);
        shadowSizeLayout.setVisibility(View.GONE);
        bgColorLayout.setVisibility(View.GONE);
        textBgAlphaLayout.setVisibility(View.GONE);
        textColorLayout.setVisibility(View.GONE);
        shadowColorLayout.setVisibility(View.GONE);
        fontLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);
        filterTypeLayout.setVisibility(View.GONE);
        naturalFilterLayout.setVisibility(View.GONE);

        selectBgFilter.setVisibility(View.GONE);
        selectSticker.setVisibility(View.GONE);
        selectTxtColor.setVisibility(View.GONE);
        selectTxtOpacity.setVisibility(View.GONE);
        selectTxtFont.setVisibility(View.GONE);
        selectTxtShadow.setVisibility(View.GONE);
        selectShadowSpread.setVisibility(View.GONE);
        selectTxtBg.setVisibility(View.GONE);
        selectBgOpacity.setVisibility(View.GONE);
    }

    /**
     * Offers a new background from the gallery or the camera. Each result returns to
     * onActivityResult under its own request code and then goes through startCrop. The dialog
     * closes in both branches, even when no camera app is found.
     */
    public void showImageSourceDialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.select_image);


        LinearLayout gallery = dialog.findViewById(R.id.Galleryrel);
        LinearLayout camera = dialog.findViewById(R.id.CameraRel);

        TextView dialogtitletxt = dialog.findViewById(R.id.dialogtitletxt);
        TextView cameratxt = dialog.findViewById(R.id.cameratxt);
        TextView gallerytxt = dialog.findViewById(R.id.gallerytxt);

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection returns a content URI as the
                // result intent's data, which onActivityResult hands to startCrop.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_GALLERY);
                dialog.dismiss();

            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture file name comes from the current time in milliseconds, so each
                // capture gets a new name. It is kept in a static field, and in the saved state,
                // for the result handler to reuse.
                cameraImageName = System.currentTimeMillis() + ".jpg";
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to the FileProvider URI. The
                // result then need not carry a data URI, which is why the camera branch of
                // onActivityResult rebuilds the URI.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri(cameraImageName));
                // resolveActivity returns null when no app handles ACTION_IMAGE_CAPTURE, and in
                // that case nothing is launched.
                if (cameraIntent.resolveActivity(getPackageManager()) != null)
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks for text and passes non-empty input to addTextItem, which reads textEditMode itself to
     * decide between adding a new view and overwriting the last one. Empty input only shows a
     * toast, and the dialog closes in every case.
     */
    public void showAddTextDialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.add_txt);

        final EditText editText = dialog.findViewById(R.id.Addtext);
        TextView cancel = dialog.findViewById(R.id.cancel_btn);
        TextView add_btn = dialog.findViewById(R.id.add_btn);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textEditMode == 0 && editText.getText().length() != 0) {
                    String pendingText = editText.getText().toString();
                    addTextItem(pendingText);
                }
                else if (textEditMode == 1 && editText.getText().length() != 0) {
                    String pendingText = editText.getText().toString();
                    addTextItem(pendingText);
                }
                else {
                    Toast.makeText(getApplicationContext(), "Add Text..", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Adds the text as a TextStickerView 200 dp wide and 100 dp high at x 100, y 400, and makes it
     * the only selection. Apart from size and text, it matches addStickerToCanvas, except that it
     * clears AppState.stickerDrawable first instead of holding a sticker drawable there.
     */
    public void addTextItem(String text) {
        try {
            deselectAll();
            // Clearing the shared sticker drawable first means no drawable left by the sticker
            // strip is in AppState while this text view is built.
            AppState.stickerDrawable = null;
            TextInfo t = new TextInfo(1, "", "", Color.parseColor("#4149b6"), 100, Color.parseColor("#7641b6"),
                    5, "0", 0, 255, 0.0f, 0.0f, 200, 200, 0.0f, "", 1, 0, 0);
            t.setX(100);
            t.setY(400);
            t.setWidth(DimensionUtils.dpToPx(this, 200));
            t.setHeight(DimensionUtils.dpToPx(this, 100));
            t.setText(text);
            t.setFontName("textfont.ttf");
            t.setTextColor(Color.parseColor("#FFFFFF"));
            t.setTextAlpha(100);
            t.setShadowColor(Color.parseColor("#7641b6"));
            t.setShadowSpread(1);
            t.setShadowX(0);
            t.setShadowY(0);
            t.setBgColor(0);
            t.setBgImage("0");
            t.setAlpha(255);
            t.setRotation(0f);

            // Edit mode behaves as in addStickerToCanvas. The last child's TextInfo is replaced,
            // which also moves it back to x 100, y 400 at the default size, and the mode returns
            // to 0.
            if (textEditMode == 1) {
                // edit mode: update the most recently added text view
                TextStickerView latestTextView = (TextStickerView) frameOutput.getChildAt(frameOutput.getChildCount() - 1);
                latestTextView.setTextInfo(t);
                textEditMode = 0;
            } else {
                activeTextView = new TextStickerView(this);
                frameOutput.addView(activeTextView);

                activeTextView.setTextInfo(t);
                activeTextView.setTouchListener(this);
                activeTextView.setBorderVisibility(true);
            }
        }
        catch (Exception e){

        }
    }

    /**
     * On confirm it clears the selection so no borders are drawn, captures mainContainer, scales
     * the capture to 1080 px wide, and starts SaveImageTask to write it. Capture and scaling run
     * on the UI thread before the task starts; only the file write happens in the background.
     */
    public void showSaveDialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.save_dialog);

        LinearLayout save_btn = dialog.findViewById(R.id.save_btn);
        LinearLayout cancel_btn = dialog.findViewById(R.id.cancel_btn);

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectAll();
                savedBitmap = captureViewOf(CreateImageActivity.this, mainContainer);
                // The height keeps the aspect ratio. A 720x1280 capture gives 1280 * 1080 / 720 =
                // 1920, so the saved image is 1080x1920. The int cast truncates, so 1919.6 becomes
                // 1919.
                double scaledHeight = savedBitmap.getHeight() * (1080 / (double) savedBitmap.getWidth());
                // filter=true smooths the resize. A capture that is already 1080 wide keeps its
                // size.
                savedBitmap = Bitmap.createScaledBitmap(savedBitmap, 1080, (int) scaledHeight, true);


                saveTask = new SaveImageTask();

                saveTask.execute();
                dialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Exit confirmation. The add_btn button finishes the activity without saving, and cancel only
     * closes the dialog.
     */
    public void showBackDialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.back_dialog);


        TextView cancel = dialog.findViewById(R.id.cancel_btn);
        TextView add_btn = dialog.findViewById(R.id.add_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                dialog.dismiss();
            }

        });

        dialog.show();
    }

    /**
     * Sets the color on each TextStickerView whose border is visible, which is how this class
     * marks a selection; with nothing selected, nothing changes. StickerView children are visited
     * but not changed. The apply methods that follow use the same loop with a different setter.
     */
    public final void applyTextColor(int c) {
        int count = frameOutput.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = frameOutput.getChildAt(i);
            if (view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setTextColor(c);
                }
            }
            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                boolean isVisible = stickerView.getBorderVisbilty();
            }
        }
    }

    /**
     * Shadow color for the selected text views. The shadow pickers call this first and then set
     * the shadow size and offsets.
     */
    public final void applyTextShadowColor(int c) {
        int count = frameOutput.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = frameOutput.getChildAt(i);
            if (view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setTextShadowColor(c);
                }
            }
            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                boolean isVisible = stickerView.getBorderVisbilty();
            }
        }
    }

    /**
     * Shadow size for the selection. The size slider feeds it progress plus 3, and the shadow
     * pickers feed it a fixed 20.
     */
    public final void applyTextShadowProgress(int progress) {
        int count = frameOutput.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = frameOutput.getChildAt(i);
            if (view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setTextShadowProg(progress);
                }
            }
            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                boolean isVisible = stickerView.getBorderVisbilty();
            }
        }
    }

    /**
     * Horizontal shadow offset. The slider passes progress minus 50, so progress 50 gives no
     * offset, 20 gives -30 and 80 gives 30.
     */
    public final void applyTextShadowX(int shadow_x) {
        int count = frameOutput.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = frameOutput.getChildAt(i);
            if (view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setTextShadow_x(shadow_x);
                }
            }
            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                boolean isVisible = stickerView.getBorderVisbilty();
            }
        }
    }

    /**
     * Vertical shadow offset, with the same mapping as the horizontal one, so progress 50 gives 0.
     */
    public final void applyTextShadowY(int shadow_y) {
        int count = frameOutput.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = frameOutput.getChildAt(i);
            if (view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setTextShadow_y(shadow_y);
                }
            }
            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                boolean isVisible = stickerView.getBorderVisbilty();
            }
        }
    }

    /**
     * Text opacity, taken directly from the raw progress of the text opacity slider.
     */
    public final void applyTextAlpha(int alpha) {
        int count = frameOutput.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = frameOutput.getChildAt(i);
            if (view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setTextAlpha(alpha);
                }
            }
            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                boolean isVisible = stickerView.getBorderVisbilty();
            }
        }
    }

    /**
     * Opacity of the text background, taken directly from the raw progress of the background
     * opacity slider.
     */
    public final void applyBgAlpha(int alpha) {
        int count = frameOutput.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = frameOutput.getChildAt(i);
            if (view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setBgAlpha(alpha);
                }
            }
            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                boolean isVisible = stickerView.getBorderVisbilty();
            }
        }
    }

    public final void applyTextFont(String fontname) {
        int count = frameOutput.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = frameOutput.getChildAt(i);
            if (view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setTextFont(fontname);
                }
            }
        }
    }

    /**
     * Sets the tinted drawable built by a background color picker on each selected text view.
     */
    public final void applyBackgroundDrawable(Drawable drawable) {
        int count = frameOutput.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = frameOutput.getChildAt(i);
            if (view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setbgimg(drawable);
                }
            }

            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                boolean isVisible = stickerView.getBorderVisbilty();
            }
        }
    }

    /**
     * Returns the text of the last TextStickerView, in child order, whose border is visible, or an
     * empty string when none is. Callers treat the empty result as no selection, so a selected
     * view with empty text, such as the ones addStickerToCanvas creates, counts as unselected.
     * Because it is static and reads frameOutput, onCreate must have run first.
     */
    public static String getSelectedText() {
        int count = frameOutput.getChildCount();
        String text = "";
        for (int i = 0; i < count; i++) {
            View view = frameOutput.getChildAt(i);
            if (view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    text = textStickerView.getText();
                }
            }
        }

        return text;
    }

    /**
     * Reuses the add-text layout as an edit dialog. It pre-fills the current selection's text with
     * the cursor at the end. On Update it stores the input in pendingText and writes it to every
     * selected text view through setTextOnSelected, even when the input is empty. The dialog
     * belongs to the passed activity, but the canvas comes from the static frameOutput.
     */
    public static void showEditTextDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.TransparentBackground);
        dialog.setContentView(R.layout.add_txt);

        String curText = getSelectedText();

        TextView title = dialog.findViewById(R.id.dialogtitletxt);
        final EditText editText = dialog.findViewById(R.id.Addtext);
        TextView cancel = dialog.findViewById(R.id.cancel_btn);
        TextView add_btn = dialog.findViewById(R.id.add_btn);
        add_btn.setText("Update");
        // With no selection the field stays empty, and Update then writes to no view, because
        // setTextOnSelected only touches views with a visible border.
        if (!curText.equals("")) {
            editText.setText(curText);
            editText.setSelection(editText.getText().length());
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingText = editText.getText().toString();
                setTextOnSelected(pendingText);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Replaces the text of each selected TextStickerView; StickerView children are visited but
     * left unchanged.
     */
    public static void setTextOnSelected(String text) {
        int count = frameOutput.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = frameOutput.getChildAt(i);
            if (view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setText(text);

                }
            }

            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                boolean isVisible = stickerView.getBorderVisbilty();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_image);

        // From here the static fields point at this instance's views, replacing those of any
        // earlier instance.
        activeInstance = this;
        // Only the camera file name is restored on recreation; everything else is rebuilt from the
        // layout and AppState.
        if (savedInstanceState != null) {
            cameraImageName = savedInstanceState.getString("cameraImageName");
        }

        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.slid_hide);
        visibleAnimation = AnimationUtils.loadAnimation(this, R.anim.slid_visible);

        frameOutput = findViewById(R.id.frame_output);
        mainLayout = findViewById(R.id.mainrel);
        mainContainer = findViewById(R.id.Mainrellayout);

        bgColorButton = findViewById(R.id.bg_color_picker);
        textColorButton = findViewById(R.id.text_color_picker);
        shadowColorButton = findViewById(R.id.shadow_color_picker);

        classicFilterCard = findViewById(R.id.classic_fil);
        naturalFilterCard = findViewById(R.id.natural_fil);

        filterTypeLayout = findViewById(R.id.filter_type_layout);
        naturalFilterLayout = findViewById(R.id.natural_filter_layout);

        hideNaturalFilterLayout = findViewById(R.id.hide_natural_fil_layout);
        hideFilterTypeLayout =  findViewById(R.id.hide_filter_type_layout);

        selectBgFilter = findViewById(R.id.select_bg_filter);
        selectSticker = findViewById(R.id.select_sticker);
        selectTxtColor = findViewById(R.id.select_txt_color);
        selectTxtOpacity = findViewById(R.id.select_txt_opacity);
        selectTxtFont = findViewById(R.id.select_txt_font);
        selectTxtShadow = findViewById(R.id.select_txt_shadow);
        selectShadowSpread = findViewById(R.id.select_shadow_spread);
        selectTxtBg = findViewById(R.id.select_txt_bg);
        selectBgOpacity = findViewById(R.id.select_bg_opacity);
        hideBgAlpha = findViewById(R.id.hide_bg_alpha);
        hideTxtBgColor = findViewById(R.id.hide_txt_bg_Color);
        hideShadowSize = findViewById(R.id.hide_shadow_size);
        hideTextOpacity = findViewById(R.id.hide_text_opacity);
        hideTextColorLayout = findViewById(R.id.hide_text_color_layout);
        hideShadowColorLayout = findViewById(R.id.hide_shadow_color_layout);
        hideFilterLayout = findViewById(R.id.hide_fillter_layout);

        closeBgButton = findViewById(R.id.close_bg_btn);
        closeTxtItemsButton = findViewById(R.id.close_txt_items_btn);
        mainOptionsLayout = findViewById(R.id.main_layout);

        // Each of the three color buttons opens a ColorPickerDialog. Each choice passes the same
        // selection check and makes the same apply calls as the matching inline picker, including
        // the fixed shadow size and offsets for the shadow color.
        shadowColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(CreateImageActivity.this, Color.RED, new ColorPickerDialog.OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                try {
                                    String selText = getSelectedText();
                                    if (!selText.equals("")) {
                                        applyTextShadowColor(selectedColor);
                                        applyTextShadowProgress(20);
                                        applyTextShadowX(10);
                                        applyTextShadowY(10);
                                    }
                                }
                                catch (Exception e){

                                }

                            }
                        });

                        colorPickerDialog.show();
            }
        });

        bgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(CreateImageActivity.this, Color.YELLOW, new ColorPickerDialog.OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                try{
                                    String selText = getSelectedText();
                                    if (!selText.equals("")) {
                                        Drawable bg = getResources().getDrawable(R.drawable.text_sticker_bg);
                                        bg.setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY));
                                        applyBackgroundDrawable(bg);
                                    }
                                }
                                catch (Exception e){

                                }

                            }
                        });

                        colorPickerDialog.show();
            }
        });

        textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(CreateImageActivity.this, Color.BLUE, new ColorPickerDialog.OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                try {
                                    String selText = getSelectedText();
                                    if (!selText.equals("")) {
                                        applyTextColor(selectedColor);
                                    }
                                }
                                catch (Exception e){

                                }

                            }
                        });

                        colorPickerDialog.show();
            }
        });

        // Both close buttons act like back from a submenu: they close the panels and the submenu
        // and show the main toolbar again.
        closeBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllPanels();
                if (textLayout.getVisibility() == View.VISIBLE) {
                    textLayout.startAnimation(hideAnimation);
                    textLayout.setVisibility(View.GONE);
                }
                if (bgLayout.getVisibility() == View.VISIBLE) {
                    bgLayout.startAnimation(hideAnimation);
                    bgLayout.setVisibility(View.GONE);
                }

                mainOptionsLayout.startAnimation(visibleAnimation);
                mainOptionsLayout.setVisibility(View.VISIBLE);
            }
        });

        closeTxtItemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllPanels();
                if (textLayout.getVisibility() == View.VISIBLE) {
                    textLayout.startAnimation(hideAnimation);
                    textLayout.setVisibility(View.GONE);
                }
                if (bgLayout.getVisibility() == View.VISIBLE) {
                    bgLayout.startAnimation(hideAnimation);
                    bgLayout.setVisibility(View.GONE);
                }

                mainOptionsLayout.startAnimation(visibleAnimation);
                mainOptionsLayout.setVisibility(View.VISIBLE);
            }
        });

        shadowColorLayout = findViewById(R.id.shadow_color_layout);

        changeBgButton = findViewById(R.id.Change_bg_btn);
        bgButton = findViewById(R.id.bg_btn);
        addTextButton = findViewById(R.id.add_txt_btn);
        stickerButton = findViewById(R.id.sticker_btn);
        filterButton = findViewById(R.id.fillter_btn);
        flipHorizontalButton = findViewById(R.id.flip_horizontal);
        flipVerticalButton = findViewById(R.id.flip_vertical);
        saveButton = findViewById(R.id.save_btn);
        addTxtButton = findViewById(R.id.addtxt);
        colorTxtButton = findViewById(R.id.colortxt);
        styleTxtButton = findViewById(R.id.styletxt);
        shadowTxtButton = findViewById(R.id.shadowtext);
        textBgButton = findViewById(R.id.text_bg);
        textBgOpacityButton = findViewById(R.id.text_bg_opacity);

        bgColorLayout = findViewById(R.id.rl_bg_Color);

        textBgAlphaLayout = findViewById(R.id.text_bg_alpha);

        bgOpacitySeekbar = findViewById(R.id.sb_bg_alpha);

        bg_opacity_value = findViewById(R.id.seek_bg_alpha_value);

        shadowSpreadButton = findViewById(R.id.shadow_spread);
        shadowSizeLayout = findViewById(R.id.text_shadow_size);
        shadowSizeSeekBar = findViewById(R.id.sb_shadow_size);
        shadowY = findViewById(R.id.sb_shadow_y);
        shadowX = findViewById(R.id.sb_shadow_x);

        colorOpacityButton = findViewById(R.id.color_opacity_txt);
        opacityLayout = findViewById(R.id.text_opacity);
        textOpacitySeekbar = findViewById(R.id.sbOpacity);
        text_Opacity_value = findViewById(R.id.seek_text_alpha_value);

        bgLayout = findViewById(R.id.bgleyout);
        textLayout = findViewById(R.id.textleyout);

        textColorLayout = findViewById(R.id.text_color_layout);
        textColorPicker = findViewById(R.id.text_Color_plates);
        shadowColorPicker = findViewById(R.id.shadow_Color_plates);
        textBgColorPicker = findViewById(R.id.colorSeekbar_bg_Color);

        fontLayout = findViewById(R.id.text_font_layout);
        hideFontLayout = findViewById(R.id.hide_font_layout);
        fontRecycler = findViewById(R.id.font_RecyclerView);

        stickerLayout = findViewById(R.id.sticker_layout);
        hideStickerLayout = findViewById(R.id.hide_sticker_layout);
        stickerRecycler = findViewById(R.id.sticker_RecyclerView);

        // The photo sits in bgImage's background and the filter overlays in its foreground.
        // Setting trans as the starting foreground means no overlay shows at first.
        bgImage = findViewById(R.id.custmocardimg);

        Drawable img = new BitmapDrawable(getResources(), AppState.backgroundBitmap);
        bgImage.setBackground(img);
        bgImage.setImageResource(R.drawable.trans);

        mainContainer = findViewById(R.id.Mainrellayout);

        // A tap on an empty part of the container clears the selection.
        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectAll();
            }
        });

        // Each hide button closes its own panel with an animation, then hideAllPanels closes every
        // other panel and hides every marker as well.
        hideBgAlpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (textBgAlphaLayout.getVisibility() == View.VISIBLE) {
                    textBgAlphaLayout.startAnimation(hideAnimation);
                    textBgAlphaLayout.setVisibility(View.GONE);
                }
                hideAllPanels();
            }
        });

        hideTxtBgColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (bgColorLayout.getVisibility() == View.VISIBLE) {
                    bgColorLayout.startAnimation(hideAnimation);
                    bgColorLayout.setVisibility(View.GONE);
                }
                hideAllPanels();
            }
        });

        hideShadowSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (shadowSizeLayout.getVisibility() == View.VISIBLE) {
                    shadowSizeLayout.startAnimation(hideAnimation);
                    shadowSizeLayout.setVisibility(View.GONE);
                }
                hideAllPanels();
            }
        });

        hideTextOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    opacityLayout.startAnimation(hideAnimation);
                    opacityLayout.setVisibility(View.GONE);
                }
                hideAllPanels();
            }
        });

        hideTextColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (textColorLayout.getVisibility() == View.VISIBLE) {
                    textColorLayout.startAnimation(hideAnimation);
                    textColorLayout.setVisibility(View.GONE);
                }
                hideAllPanels();
            }
        });

        hideShadowColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (shadowColorLayout.getVisibility() == View.VISIBLE) {
                    shadowColorLayout.startAnimation(hideAnimation);
                    shadowColorLayout.setVisibility(View.GONE);
                }
                hideAllPanels();
            }
        });

        hideFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.startAnimation(hideAnimation);
                    filterLayout.setVisibility(View.GONE);
                }
                hideAllPanels();
            }
        });

        // Opens the gallery and camera chooser. The new photo reaches the background only after
        // the crop step.
        changeBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                showImageSourceDialog();
            }
        });

        // bgButton and addTextButton swap the main toolbar for the background or the text submenu,
        // closing the other submenu and any open panel.
        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                hideAllPanels();

                mainOptionsLayout.startAnimation(hideAnimation);
                mainOptionsLayout.setVisibility(View.GONE);

                if (textLayout.getVisibility() == View.VISIBLE) {
                    textLayout.startAnimation(hideAnimation);
                    textLayout.setVisibility(View.GONE);
                }
                bgLayout.startAnimation(visibleAnimation);
                bgLayout.setVisibility(View.VISIBLE);
            }
        });

        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                hideAllPanels();

                mainOptionsLayout.startAnimation(hideAnimation);
                mainOptionsLayout.setVisibility(View.GONE);

                if (bgLayout.getVisibility() == View.VISIBLE) {
                    bgLayout.startAnimation(hideAnimation);
                    bgLayout.setVisibility(View.GONE);
                }
                textLayout.startAnimation(visibleAnimation);
                textLayout.setVisibility(View.VISIBLE);
            }
        });

        addTxtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                // Forces add mode, so the dialog creates a new view instead of overwriting the
                // last child.
                textEditMode = 0;
                showAddTextDialog();
            }
        });

        // Toggle pattern shared by each panel button that follows. A tap while the panel is open
        // closes it and its marker. Otherwise hideAllPanels first closes whatever else is open, so
        // only one panel shows at a time, and then this panel and its marker appear.
        colorTxtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (textColorLayout.getVisibility() == View.VISIBLE) {
                    textColorLayout.startAnimation(hideAnimation);
                    textColorLayout.setVisibility(View.GONE);
                    selectTxtColor.setVisibility(View.GONE);
                }
                else{
                    hideAllPanels();
                    textColorLayout.startAnimation(visibleAnimation);
                    textColorLayout.setVisibility(View.VISIBLE);
                    selectTxtColor.setVisibility(View.VISIBLE);
                }
            }
        });

        colorOpacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    opacityLayout.startAnimation(hideAnimation);
                    opacityLayout.setVisibility(View.GONE);
                    selectTxtOpacity.setVisibility(View.GONE);
                }
                else{
                    hideAllPanels();
                    opacityLayout.startAnimation(visibleAnimation);
                    opacityLayout.setVisibility(View.VISIBLE);
                    selectTxtOpacity.setVisibility(View.VISIBLE);
                }

            }
        });

        shadowSpreadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (shadowSizeLayout.getVisibility() == View.VISIBLE) {
                    shadowSizeLayout.startAnimation(hideAnimation);
                    shadowSizeLayout.setVisibility(View.GONE);
                    selectShadowSpread.setVisibility(View.GONE);
                }
                else{
                    hideAllPanels();
                    shadowSizeLayout.startAnimation(visibleAnimation);
                    shadowSizeLayout.setVisibility(View.VISIBLE);
                    selectShadowSpread.setVisibility(View.VISIBLE);
                }
            }
        });

        textBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (bgColorLayout.getVisibility() == View.VISIBLE) {
                    bgColorLayout.startAnimation(hideAnimation);
                    bgColorLayout.setVisibility(View.GONE);
                    selectTxtBg.setVisibility(View.GONE);
                }
                else{
                    hideAllPanels();
                    bgColorLayout.startAnimation(visibleAnimation);
                    bgColorLayout.setVisibility(View.VISIBLE);
                    selectTxtBg.setVisibility(View.VISIBLE);
                }
            }
        });

        textBgOpacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (textBgAlphaLayout.getVisibility() == View.VISIBLE) {
                    textBgAlphaLayout.startAnimation(hideAnimation);
                    textBgAlphaLayout.setVisibility(View.GONE);
                    selectBgOpacity.setVisibility(View.GONE);
                }
                else{
                    hideAllPanels();
                    textBgAlphaLayout.startAnimation(visibleAnimation);
                    textBgAlphaLayout.setVisibility(View.VISIBLE);
                    selectBgOpacity.setVisibility(View.VISIBLE);
                }
            }
        });

        styleTxtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (fontLayout.getVisibility() == View.VISIBLE) {
                    fontLayout.startAnimation(hideAnimation);
                    fontLayout.setVisibility(View.GONE);
                    selectTxtFont.setVisibility(View.GONE);
                }
                else{
                    hideAllPanels();
                    fontLayout.startAnimation(visibleAnimation);
                    fontLayout.setVisibility(View.VISIBLE);
                    selectTxtFont.setVisibility(View.VISIBLE);
                }
            }
        });

        shadowTxtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (shadowColorLayout.getVisibility() == View.VISIBLE) {
                    shadowColorLayout.startAnimation(hideAnimation);
                    shadowColorLayout.setVisibility(View.GONE);
                    selectTxtShadow.setVisibility(View.GONE);
                }
                else{
                    hideAllPanels();
                    shadowColorLayout.startAnimation(visibleAnimation);
                    shadowColorLayout.setVisibility(View.VISIBLE);
                    selectTxtShadow.setVisibility(View.VISIBLE);
                }
            }
        });

        hideFontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (fontLayout.getVisibility() == View.VISIBLE) {
                    fontLayout.startAnimation(hideAnimation);
                    fontLayout.setVisibility(View.GONE);
                }
                hideAllPanels();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                showSaveDialog();
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (stickerLayout.getVisibility() == View.VISIBLE) {
                    stickerLayout.startAnimation(hideAnimation);
                    stickerLayout.setVisibility(View.GONE);
                    selectSticker.setVisibility(View.GONE);
                }
                else{
                    hideAllPanels();
                    stickerLayout.startAnimation(visibleAnimation);
                    stickerLayout.setVisibility(View.VISIBLE);
                    selectSticker.setVisibility(View.VISIBLE);
                }
            }
        });

        hideStickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (stickerLayout.getVisibility() == View.VISIBLE) {
                    stickerLayout.startAnimation(hideAnimation);
                    stickerLayout.setVisibility(View.GONE);
                }
                hideAllPanels();
            }
        });

        // Filters have two levels. This button toggles the type chooser, and the classic and
        // natural cards open their strips, closing the chooser through hideAllPanels.
        // selectBgFilter is the marker for all three.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (filterTypeLayout.getVisibility() == View.VISIBLE) {
                    filterTypeLayout.startAnimation(hideAnimation);
                    filterTypeLayout.setVisibility(View.GONE);
                    selectBgFilter.setVisibility(View.GONE);
                }
                else{
                    hideAllPanels();
                    filterTypeLayout.startAnimation(visibleAnimation);
                    filterTypeLayout.setVisibility(View.VISIBLE);
                    selectBgFilter.setVisibility(View.VISIBLE);
                }

            }
        });

        classicFilterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.startAnimation(hideAnimation);
                    filterLayout.setVisibility(View.GONE);
                    selectBgFilter.setVisibility(View.GONE);
                }
                else{
                    hideAllPanels();
                    filterLayout.startAnimation(visibleAnimation);
                    filterLayout.setVisibility(View.VISIBLE);
                    selectBgFilter.setVisibility(View.VISIBLE);
                }

            }
        });

        naturalFilterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (naturalFilterLayout.getVisibility() == View.VISIBLE) {
                    naturalFilterLayout.startAnimation(hideAnimation);
                    naturalFilterLayout.setVisibility(View.GONE);
                    selectBgFilter.setVisibility(View.GONE);
                }
                else{
                    hideAllPanels();
                    naturalFilterLayout.startAnimation(visibleAnimation);
                    naturalFilterLayout.setVisibility(View.VISIBLE);
                    selectBgFilter.setVisibility(View.VISIBLE);
                }

            }
        });

        hideFilterTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (filterTypeLayout.getVisibility() == View.VISIBLE) {
                    filterTypeLayout.startAnimation(hideAnimation);
                    filterTypeLayout.setVisibility(View.GONE);
                }
                hideAllPanels();
            }
        });

        hideNaturalFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                if (naturalFilterLayout.getVisibility() == View.VISIBLE) {
                    naturalFilterLayout.startAnimation(hideAnimation);
                    naturalFilterLayout.setVisibility(View.GONE);
                }
                hideAllPanels();
            }
        });

        // Mirrors the background left to right (type 2) and stores the copy in AppState, so
        // repeated flips build on each other and two taps restore the original orientation.
        // Resetting the foreground to trans also removes any filter overlay.
        flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                AppState.backgroundBitmap = flipBitmap(AppState.backgroundBitmap, 2);
                Drawable img = new BitmapDrawable(getResources(), AppState.backgroundBitmap);
                bgImage.setBackground(img);
                bgImage.setImageResource(R.drawable.trans);
            }
        });

        // Mirrors the background top to bottom (type 1), with the same AppState update and overlay
        // reset as the horizontal flip.
        flipVerticalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                AppState.backgroundBitmap = flipBitmap(AppState.backgroundBitmap, 1);
                Drawable img = new BitmapDrawable(getResources(), AppState.backgroundBitmap);
                bgImage.setBackground(img);
                bgImage.setImageResource(R.drawable.trans);
            }
        });

        // Updates the opacity of the selected text background together with its number label; with
        // no selection, neither changes.
        bgOpacitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try{
                    String selText = getSelectedText();
                    if (!selText.equals("")) {
                        applyBgAlpha(progress);
                        bg_opacity_value.setText("" + progress);
                    }
                }
                catch (Exception e){

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Works the same for text opacity: the raw progress goes to applyTextAlpha and to the
        // label.
        textOpacitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    String selText = getSelectedText();
                    if (!selText.equals("")) {
                        applyTextAlpha(progress);
                        text_Opacity_value.setText("" + progress);
                    }
                }
                catch (Exception e){

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Progress is increased by 3 and kept in shadowSizeValue before it is applied, so progress
        // 0 still gives a shadow size of 3.
        shadowSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            void progressChanged() {
                try {
                    String selText = getSelectedText();
                    if (!selText.equals("")) {
                        applyTextShadowProgress(shadowSizeValue);
                    }
                }
                catch (Exception e){

                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowSizeValue = progress + 3;
                progressChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // progress_s keeps the last raw slider value for this listener. Applying progress_s - 50
        // centers the offset at slider value 50, so progress 0 gives -50.
        shadowX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress_s = 0;

            void progressChanged() {
                try{
                    String selText = getSelectedText();
                    if (!selText.equals("")) {
                        applyTextShadowX(progress_s - 50);
                    }
                }
                catch (Exception e){

                }

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress_s = progress;
                progressChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Vertical counterpart of the X slider, with the same centering by subtracting 50.
        shadowY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress_s = 0;

            void progressChanged() {

                try{
                    String selText = getSelectedText();
                    if (!selText.equals("")) {
                        applyTextShadowY(progress_s - 50);
                    }
                }
                catch (Exception e){

                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress_s = progress;
                progressChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The sticker strip's layout manager is set here, before setupStickers attaches its
        // adapter.
        stickerRecycler = findViewById(R.id.sticker_RecyclerView);
        stickerRecycler.setHasFixedSize(true);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        setupTextColorPicker();
        setupShadowColorPicker();
        setupBgColorPicker();
        setupFonts();
        setupStickers();

        // filterLayout is found only here, after all listeners are registered. Those listeners
        // fire after onCreate returns, so hideAllPanels sees the field assigned.
        filterLayout = findViewById(R.id.filter_layout);
        setupMagicFilters();

        setupNaturalFilters();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this process; its file name comes back in onCreate.
        outState.putString("cameraImageName", cameraImageName);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK)
                    startCrop(createCameraUri(cameraImageName));
                else
                    setCancelResult();
                break;
            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK)
                    startCrop(intent.getData());
                else
                    setCancelResult();
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    handleCropResult(intent);
                } else
                    setCancelResult();
                break;
            case UCrop.RESULT_ERROR:
                // Ends as a cancel once UCrop.getError has read the error from the intent.
                UCrop.getError(intent);
                setCancelResult();
                break;
            default:
                setCancelResult();
        }
    }

    @Override
    public void onTouchUp(View v) {
    }

    @Override
    public void onTouchDown(View v) {
        deselectAll();
    }


    /**
     * Runs the file write off the UI thread. onPreExecute shows a progress dialog that cannot be
     * cancelled. doInBackground writes savedBitmap and returns the saved path, or null on failure.
     * onPostExecute closes the dialog and then either shows an error toast or opens the next
     * screen and finishes this one. savedBitmap has to be set before execute, as showSaveDialog
     * does.
     */
    public class SaveImageTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... original) {
            // The file name is <themeId>_<themeVariant>_<millis>.png, built from AppState. Theme 3
            // with variant 1 gives 3_1_ followed by the current millisecond count, so saves made
            // at different milliseconds get different names.
            savedFileName = AppState.themeId + "_" + AppState.themeVariant + "_" + Calendar.getInstance().getTimeInMillis() + ".png";
            if (!saveBitmapToFile(savedBitmap, savedFileName)) {
                // Nothing usable was written: no path is published and the editor stays open.
                return null;
            }
            // saveBitmapToFile set savedFolderPath just above, so this path matches the written
            // file. The same string is published in AppState.imagePath.
            savedFile = new File(savedFolderPath + "/" + savedFileName);
            AppState.imagePath = savedFolderPath + "/" + savedFileName;
            return AppState.imagePath;
        }

        @Override
        public void onPostExecute(String result) {
            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(CreateImageActivity.this, "The image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Mode 0 is stored in AppState before Setting_Wave_Activity starts. The editor then
            // finishes, so back from the next screen does not return here.
            AppState.mode = 0;
            Intent intent = new Intent(CreateImageActivity.this, Setting_Wave_Activity.class);
            startActivity(intent);
            progressDialog.dismiss();

            finish();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CreateImageActivity.this);
            progressDialog.setMessage("Wait for a second ...");
            progressDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so it stays up while the write runs; onPostExecute
            // dismisses it on both outcomes.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

}
