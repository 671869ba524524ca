/*
 * Draws a progress bar with drifting leaves. setProgress clamps the value and invalidates. onDraw
 * paints the track, then the fill, then five leaves. It places each leaf from the uptime clock, so
 * no animation state is stored, and schedules the next frame, so the view animates itself while
 * drawn. The rect field is reused for every shape in turn.
 */
package com.synorel.batterychargingphoto.leafloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded bar filled from the left to a percentage (0..100), with leaves drifting from the
 * right end (where the fan picture sits) into the filled part.
 */
public class LeafLoadingView extends View {
    public static final int LEAVES = 5;
    // Time one leaf takes to cross the bar.
    public static final long CROSS_MS = 3000;
    public static final long FRAME_MS = 16;

    public int progress = 0;
    public Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint leafPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();

    public LeafLoadingView(Context context) {
        this(context, null);
    }

    public LeafLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#FFF3D6"));
        fillPaint.setColor(Color.parseColor("#FFA800"));
        leafPaint.setColor(Color.parseColor("#43A047"));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Half the height as corner radius gives fully round ends.
        float corner = h / 2;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, corner, corner, trackPaint);
        // The fill is at least as wide as it is tall, so a small value still draws as a round end.
        // With w = 300, h = 20 and progress 5, the width 15 is raised to 20.
        rect.set(0, 0, Math.max(h, w * progress / 100f), h);
        // At 0 the fill is skipped; otherwise the minimum width would still show a dot.
        if (progress > 0) {
            canvas.drawRoundRect(rect, corner, corner, fillPaint);
        }

        long now = SystemClock.uptimeMillis();
        float leafLength = h * 0.6f;
        for (int i = 0; i < LEAVES; i++) {
            // Leaves start spread out over one crossing and each turns as it flies.
            float t = ((now + i * CROSS_MS / LEAVES) % CROSS_MS) / (float) CROSS_MS;
            // t runs 0..1 across one crossing, moving x from the right edge to the left. Leaves
            // are 600 ms apart, so at uptime 0, leaf 2 has t = 0.4 and sits at 0.6 of the width.
            float x = w - t * w;
            // Each leaf swings a quarter of the height above and below the middle. Using the index
            // as a phase keeps the leaves out of step.
            float y = h / 2 + (float) Math.sin(t * 2 * Math.PI + i) * h / 4;
            canvas.save();
            // Even leaves turn clockwise and odd ones counter-clockwise, one full turn per
            // crossing. Each starts 40 degrees further round than the one before.
            canvas.rotate(t * 360 * (i % 2 == 0 ? 1 : -1) + i * 40, x, y);
            // The leaf is an oval 0.6 of the bar height long and 0.24 of it thick, centred on the
            // point.
            rect.set(x - leafLength / 2, y - leafLength / 5, x + leafLength / 2, y + leafLength / 5);
            canvas.drawOval(rect, leafPaint);
            canvas.restore();
        }
        // Asks for the next frame; the loop continues as long as onDraw keeps being called.
        postInvalidateDelayed(FRAME_MS);
    }
}
