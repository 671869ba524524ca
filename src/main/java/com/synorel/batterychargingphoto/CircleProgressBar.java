/*
 * Draws a progress ring. setProgress clamps the value and asks for a redraw. onDraw then rebuilds
 * the ring's bounds from the current view size, so the ring follows any resize. It draws the full
 * translucent track first and then a round-capped arc over it. Both strokes are the same width, so
 * the arc covers the track exactly where it runs.
 */
package com.synorel.batterychargingphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top to a percentage (0..100) over a faint full track.
 */
public class CircleProgressBar extends View {
    /**
     * Kept within 0..100 when set through setProgress.
     */
    public int progress = 0;
    public Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw instead of allocating a new rectangle per frame.
     */
    public RectF ring = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels; at density 2 both strokes are 12 px wide.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(70, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#4CAF50"));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Strokes are centred on the path, so insetting by half the stroke keeps it inside the
        // view. For a 200x300 view with a 12 px stroke, size is 200 and the ring runs from 6 to
        // 194 across and from 56 to 244 down.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        ring.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(ring, trackPaint);
        // -90 degrees is twelve o'clock. The sweep is 360 * progress / 100, so 25 draws a 90
        // degree quarter clockwise.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, progressPaint);
    }
}
