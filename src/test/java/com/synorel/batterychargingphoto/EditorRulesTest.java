/*
 * Checks the editor's rules on a 2x2 background whose four pixels all differ, so a flip shows up
 * in single pixels. Text items are added directly. Colour, opacity and font are then applied and
 * read back from both TextViews, which shows that only the selected item changes. A touch moves
 * the selection, and both flips are checked by reading AppState.backgroundBitmap, which the editor
 * replaces in place of the original.
 */
package com.synorel.batterychargingphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppState;
import unnamed.TextStickerView;

/** The editor's rules: selection, the empty add-text path, and the flips. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorRulesTest {

    /**
     * Returns the first direct TextView child of a canvas item, which wraps its text in a group;
     * an item with no TextView fails the test.
     */
    static TextView textOf(View item) {
        ViewGroup group = (ViewGroup) item;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) return (TextView) group.getChildAt(i);
        }
        throw new AssertionError("no text");
    }

    @Test
    public void onlySelectedItemChangesEmptyTextAddsNothingFlipsMirror() {
        // Each corner gets its own colour: red top-left, green top-right, blue bottom-left, white
        // bottom-right.
        Bitmap bg = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bg.setPixel(0, 0, Color.RED);
        bg.setPixel(1, 0, Color.GREEN);
        bg.setPixel(0, 1, Color.BLUE);
        bg.setPixel(1, 1, Color.WHITE);
        AppState.backgroundBitmap = bg;
        CreateImageActivity editor = Robolectric.buildActivity(CreateImageActivity.class).setup().get();
        ViewGroup canvas = CreateImageActivity.frameOutput;

        // Nothing selected: no text; an empty add-text field only shows the toast.
        assertEquals("", CreateImageActivity.getSelectedText());
        editor.findViewById(R.id.addtxt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_btn).performClick();
        // An empty field adds no item to the canvas.
        assertEquals(0, canvas.getChildCount());
        assertEquals("Add Text..", ShadowToast.getTextOfLatestToast());

        // Each add selects the new item, so after these two calls "second" is the selected one.
        editor.addTextItem("first");
        editor.addTextItem("second");
        TextView first = textOf(canvas.getChildAt(0)), second = textOf(canvas.getChildAt(1));
        assertEquals("second", CreateImageActivity.getSelectedText());

        // The colour dialog's OK, the opacity and the font reach only the selected item.
        editor.findViewById(R.id.text_color_picker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // OK with no colour chosen applies the dialog's starting colour, which the assertion
        // expects to be opaque blue.
        picker.findViewById(R.id.color_ok).performClick();
        assertEquals(0xff0000FF, second.getCurrentTextColor());
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        // A value of 40 turns into a view alpha of 0.4 on the selected item only.
        editor.applyTextAlpha(40);
        assertEquals(0.4f, second.getAlpha(), 0.001f);
        assertEquals(1f, first.getAlpha(), 0.001f);
        android.graphics.Typeface before = first.getTypeface();
        // Typefaces are compared by identity, so the first item must keep the very same object.
        editor.applyTextFont("font/serif.ttf");
        assertNotSame(before, second.getTypeface());
        assertSame(before, first.getTypeface());

        // Touching the first item selects it alone.
        shadowOf(Looper.getMainLooper()).idle();
        View item = canvas.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals("first", CreateImageActivity.getSelectedText());
        // Selecting the first item hides the second item's border.
        assertTrue(!((TextStickerView) canvas.getChildAt(1)).getBorderVisibility());
        editor.deselectAll();
        assertEquals("", CreateImageActivity.getSelectedText());

        // Flips mirror the background: left-right, then top-bottom.
        editor.findViewById(R.id.flip_horizontal).performClick();
        // After the left-right flip, red and green swap in the top row and blue and white swap in
        // the bottom row, so (0,0) is green and (0,1) is white.
        assertEquals(Color.GREEN, AppState.backgroundBitmap.getPixel(0, 0));
        assertEquals(Color.WHITE, AppState.backgroundBitmap.getPixel(0, 1));
        editor.findViewById(R.id.flip_vertical).performClick();
        // The top-bottom flip then swaps the rows: [green, red] over [white, blue] becomes [white,
        // blue] over [green, red], so (0,0) is white and (1,1) is red.
        assertEquals(Color.WHITE, AppState.backgroundBitmap.getPixel(0, 0));
        assertEquals(Color.RED, AppState.backgroundBitmap.getPixel(1, 1));
    }
}
