/*
 * Lets the user pick a colour from a strip. The same eight stops define both the drawn gradient
 * and the colour arithmetic in colorAt, so the reported colour follows the strip. onSizeChanged
 * rebuilds the gradient for the new width, and the strip has no shader until the first sizing. A
 * touch down or drag clamps the x position to the view, stores it as the marker, redraws and
 * reports colorAt at that position's share of the width.
 */
package com.synorel.batterychargingphoto.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorPickerListener;

/**
 * A horizontal strip running from white through the hues to black; touching or dragging along it
 * reports the colour under the finger to the listener and marks the spot.
 */
public class ColorPickerView extends View {
    /**
     * The stops are spread evenly, giving seven segments, each one seventh of the width.
     */
    public static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};

    public ColorPickerListener listener;
    public Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no marker yet; onDraw skips the marker until the first touch.
     */
    public float markerX = -1;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        markerPaint.setColor(Color.DKGRAY);
    }

    public void setColorPickerListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    /** The colour at a fraction (0..1) along the strip, blended between its two nearest stops. */
    public int colorAt(float fraction) {
        // Fraction 0.5 gives pos 3.5, so i is 3 and t is 0.5. That blends green into cyan, giving
        // rgb(0, 255, 128).
        float pos = Math.max(0f, Math.min(1f, fraction)) * (COLORS.length - 1);
        // Fraction 1 gives pos 7. Capping i at 6 keeps i + 1 in the array and yields black with t
        // = 1.
        int i = Math.min((int) pos, COLORS.length - 2);
        float t = pos - i;
        int from = COLORS[i];
        int to = COLORS[i + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Null positions spread the stops evenly. CLAMP repeats the end colours beyond the width.
        stripPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), stripPaint);
        if (markerX >= 0) {
            // Although named half, this holds the full stroke width. The marker is four stroke
            // widths wide and inset by one stroke width at the top and bottom.
            float half = markerPaint.getStrokeWidth();
            canvas.drawRect(markerX - 2 * half, half, markerX + 2 * half, getHeight() - half, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                // Keeps a scrolling parent from taking the drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            markerX = Math.max(0, Math.min(getWidth(), event.getX()));
            invalidate();
            // The width check avoids dividing by zero before layout.
            if (listener != null && getWidth() > 0) {
                listener.onColorChanged(colorAt(markerX / getWidth()));
            }
            return true;
        }
        // Up is consumed so the gesture ends here. Other actions go to the default handling.
        return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
    }
}
