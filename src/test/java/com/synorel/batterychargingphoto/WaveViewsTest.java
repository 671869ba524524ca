/*
 * Tests BatteryLevelDrawable and SeekView on their own, without an activity. The drawable test
 * sets fixed bounds and wave values, then compares pixels at the top and bottom of a 200 by 200
 * render across levels, settings and time. The slider test lays out a 500 by 60 SeekView, feeds a
 * drag through dispatchTouchEvent, and records each value and release its callback reports.
 */
package com.synorel.batterychargingphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.synorel.batterychargingphoto.view.SeekView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.BatteryLevelDrawable;
import unnamed.SeekViewCallback;

/** The rules of the battery wave drawable and of the SeekView slider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaveViewsTest {

    /**
     * Draws within the bounds the caller already set; the bitmap matches the 200 by 200 bounds
     * used below.
     */
    private static Bitmap draw(BatteryLevelDrawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawableShowsThePhotoUpToTheLevelUnderAMovingWave() {
        // Robolectric's SystemClock.sleep advances the simulated clock; the last check of this
        // test relies on the same to see the wave move.
        SystemClock.sleep(1000);
        BatteryLevelDrawable drawable = new BatteryLevelDrawable(new ColorDrawable(Color.RED));
        drawable.setBounds(0, 0, 200, 200);
        drawable.setAmplitude(20);
        drawable.setLength(100);
        drawable.setSpeed(20);

        // Empty: the whole photo is shaded; full, and beyond full: the plain photo everywhere.
        drawable.setLevel(0);
        Bitmap empty = draw(drawable);
        // A red channel under 200 shows the pure red photo is shaded at the bottom.
        assertTrue(Color.red(empty.getPixel(100, 195)) < 200);
        // Levels use the platform's 0 to 10000 range, so 10000 is full; 20000 checks that a level
        // past full also draws the plain photo.
        drawable.setLevel(10000);
        assertEquals(Color.RED, draw(drawable).getPixel(100, 5));
        drawable.setLevel(20000);
        assertEquals(Color.RED, draw(drawable).getPixel(100, 5));

        // Half: shaded above the wave, the plain photo below it.
        drawable.setLevel(5000);
        Bitmap half = draw(drawable);
        // At half level the top pixel matches the empty render exactly, while the bottom one is
        // the plain photo.
        assertEquals(empty.getPixel(100, 5), half.getPixel(100, 5));
        assertEquals(Color.RED, half.getPixel(100, 195));

        // Each of the three wave settings changes what is drawn; time moves the wave.
        drawable.setAmplitude(40);
        Bitmap higher = draw(drawable);
        assertFalse(higher.sameAs(half));
        drawable.setLength(160);
        Bitmap longer = draw(drawable);
        assertFalse(longer.sameAs(higher));
        drawable.setSpeed(35);
        Bitmap faster = draw(drawable);
        assertFalse(faster.sameAs(longer));
        SystemClock.sleep(50);
        // Another 50 ms on the simulated clock changes the render with no setting changed, so the
        // wave's position depends on time.
        assertFalse(draw(drawable).sameAs(faster));
    }

    @Test
    public void seekViewDragReportsValuesInRangeAndRelease() {
        SeekView seekView = new SeekView(RuntimeEnvironment.getApplication());
        // Only 5 and 50 are checked below: the first report equals 5, the last 50, and every
        // report stays at or below 50.
        seekView.setRange(20, 5, 50);
        seekView.layout(0, 0, 500, 60);
        final List<Integer> values = new ArrayList<>();
        final int[] ups = {0};
        seekView.setSVCallback(new SeekViewCallback() {
            @Override
            public void onProgressChanged(int progress) {
                values.add(progress);
            }

            @Override
            public void onTouchUp() {
                ups[0]++;
            }
        });

        // The drag starts 80 px left of the view and ends at 900, past its 500 px width, so the
        // first and last reports are clamped to 5 and 50; x only grows, so the values must not
        // fall.
        float[] xs = {-80, 120, 250, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < xs.length; i++) {
            seekView.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], xs[i], 30, 0));
        }
        // Down and move events report values but no release; only the ACTION_UP below counts one.
        assertEquals(0, ups[0]);
        seekView.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 900, 30, 0));

        assertEquals(1, ups[0]);
        // Four reports for the four down and move events show the up event reports no value of its
        // own.
        assertEquals(4, values.size());
        assertEquals(5, (int) values.get(0));
        assertEquals(50, (int) values.get(3));
        for (int i = 1; i < values.size(); i++) {
            assertTrue(values.get(i) >= values.get(i - 1) && values.get(i) <= 50);
        }
    }
}
