/*
 * Drives the photo-editing flow end to end under Robolectric with native graphics. A theme row or
 * a camera photo leads to a uCrop intent, and the crop result opens CreateImageActivity. Edits go
 * in through real clicks, dialogs and touch events, and saving writes a PNG and then starts
 * Setting_Wave_Activity. Between screens the tests read shared statics, such as AppState fields,
 * Theme_select_Activity.cameraImageName and CreateImageActivity.frameOutput. The two helpers pump
 * the paused main looper so that posted work and layout finish before rows are looked up or
 * results are checked.
 */
package com.synorel.batterychargingphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;

import unnamed.AppState;

/** Theme pick -> uCrop -> editor (text, opacity, shadow, sticker, filter, flip) -> save -> wave settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorFlowTest {

    /**
     * Runs every task queued on the paused main looper, so posted callbacks, layout passes and
     * dialog work complete before the caller inspects anything.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on the row at the given position, as the RecyclerView receives it. */
    static void tapRow(RecyclerView list, int position) {
        // Idling first lets the RecyclerView lay out; otherwise findViewHolderForAdapterPosition
        // can return null for a row that is not yet bound.
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Centre of the row in the list's own coordinates; a row with left 0 and width 360 gives x
        // = 180.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make a tap that the list passes on to
        // the row's click handling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles again so work that the click posted has run before the caller asserts.
        idle();
    }

    @Test
    public void cameraPhotoIsCroppedAfterTheProcessWasKilled() {
        ActivityController<Theme_select_Activity> first = Robolectric.buildActivity(Theme_select_Activity.class).setup();
        // Clicking the dialog's camera row is what stores the static cameraImageName that the test
        // reads next.
        first.get().showImageSourceDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.CameraRel).performClick();
        String name = Theme_select_Activity.cameraImageName;
        Bundle state = new Bundle();
        // Saves the instance state the way the system does before it kills a backgrounded process.
        first.saveInstanceState(state);
        Theme_select_Activity.cameraImageName = null; // a new process while the camera ran

        // Recreated from the saved bundle with the static cleared, so the name can only come back
        // through the restored state.
        Theme_select_Activity themes = Robolectric.buildActivity(Theme_select_Activity.class).setup(state).get();
        themes.onActivityResult(0, Activity.RESULT_OK, null); // the camera returns
        Intent crop = shadowOf(themes).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop input uri must end with the same name that was chosen before the restart.
        assertTrue(crop.<Uri>getParcelableExtra(UCrop.EXTRA_INPUT_URI).toString().endsWith(name));
    }

    @Test
    public void pickedThemeIsCroppedEditedAndSavedAsPng() throws Exception {
        Theme_select_Activity themes = Robolectric.buildActivity(Theme_select_Activity.class).setup().get();
        // Tapping row 1 of the theme list must start uCrop for a result.
        tapRow(themes.findViewById(R.id.theme_2_list), 1);

        Intent crop = shadowOf(themes).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // uCrop writes the crop to its output file and returns that uri in EXTRA_OUTPUT_URI.
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Feeds the crop back as uCrop would; the activity must then start the editor and fill
        // AppState.backgroundBitmap.
        shadowOf(themes).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        idle();
        Intent next = shadowOf(themes).getNextStartedActivity();
        assertEquals(CreateImageActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(AppState.backgroundBitmap);

        // The editor is built with the exact intent the theme screen started.
        CreateImageActivity editor = Robolectric.buildActivity(CreateImageActivity.class, next).setup().get();
        editor.findViewById(R.id.addtxt).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.Addtext)).setText("Charging");
        add.findViewById(R.id.add_btn).performClick();
        // The text just added becomes the selected item.
        assertEquals("Charging", CreateImageActivity.getSelectedText());
        ((SeekBar) editor.findViewById(R.id.sbOpacity)).setProgress(60);
        ((SeekBar) editor.findViewById(R.id.sb_shadow_size)).setProgress(10);

        editor.findViewById(R.id.sticker_btn).performClick();
        // Opening the sticker panel first makes its recycler shown and bound, so row 0 can be
        // tapped.
        tapRow(editor.stickerRecycler, 0);
        editor.findViewById(R.id.classic_fil).performClick();
        tapRow(editor.magicRecycler, 2);
        // Picking a filter must leave the background ImageView with a drawable.
        assertNotNull(editor.bgImage.getDrawable());
        editor.findViewById(R.id.flip_horizontal).performClick();
        // The text item and the sticker stay on the canvas as its two children after the flip.
        assertEquals(2, CreateImageActivity.frameOutput.getChildCount());

        // Makes AsyncTask work run inline on the calling thread, so the save finishes within the
        // click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(R.id.save_btn).performClick();
        // The editor's save button opens a confirm dialog, and that dialog's own save_btn performs
        // the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.save_btn).performClick();
        idle();

        // AppState.imagePath holds the path of the file that was just written.
        File saved = new File(AppState.imagePath);
        assertTrue(saved.exists());
        // The file is saved in a folder named after the app inside the external files dir.
        assertEquals(new File(editor.getExternalFilesDir(""), editor.getString(R.string.app_name)), saved.getParentFile());
        // The name must be "2_0_" followed by digits and ".png"; when it does not match, the name
        // itself is the failure message.
        assertTrue(saved.getName(), saved.getName().matches("2_0_\\d+\\.png"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved)) {
            // Reading four bytes must fill the whole head array, so a file shorter than four bytes
            // fails here.
            assertEquals(4, in.read(head));
        }
        // The file must open with the PNG signature, which proves that PNG bytes were written and
        // not just some file.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        // Once saved, the editor moves on to the wave settings screen.
        assertEquals(Setting_Wave_Activity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
