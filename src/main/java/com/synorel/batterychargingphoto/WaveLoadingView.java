/*
 * Draws a water-filled circle. setProgressValue clamps the level and invalidates. Each onDraw
 * computes the water line from the level and the wave offset from the uptime clock, so no
 * animation state is stored. It builds the water shape from sampled sine points and clips it to
 * the circle. Then it draws the border and schedules the next frame, so the view keeps redrawing
 * itself while it is drawn.
 */
package com.synorel.batterychargingphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled with water up to a percentage (0..100), whose surface is a moving wave.
 */
public class WaveLoadingView extends View {
    // One animation frame; the wave moves by a few pixels each frame.
    public static final long FRAME_MS = 16;

    /**
     * Kept within 0..100 when set through setProgressValue.
     */
    public int progressValue = 0;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path circle = new Path();
    public Path wave = new Path();

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.parseColor("#4CAF50"));
        wavePaint.setColor(Color.parseColor("#A5D6A7"));
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the full stroke width so the border stays inside the view.
        float radius = size / 2 - borderPaint.getStrokeWidth();
        float top = cy - radius;
        // The water line falls as progress drops. With radius 100 and progress 25, it sits 150 px
        // below the top of the circle, three quarters of the way down.
        float waterLine = top + 2 * radius * (100 - progressValue) / 100f;
        float amplitude = radius / 12;
        float waveLength = radius * 1.5f;
        // Uptime divided by the frame time counts frames, at 3 px per frame. Taking the result
        // modulo the wave length keeps the offset small while the wave still looks continuous.
        // With a wave length of 150 and uptime 16000 ms, that is 1000 frames, so 3000 px and an
        // offset of 0.
        float shift = (SystemClock.uptimeMillis() / FRAME_MS * 3) % waveLength;

        canvas.save();
        circle.reset();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        // Clipping trims the rectangular water shape and the overhanging samples to the round
        // outline.
        canvas.clipPath(circle);
        wave.reset();
        float left = cx - radius;
        float right = cx + radius;
        // The shape starts at the bottom-left. Sine points every 4 px run past the right edge,
        // then it closes along the bottom.
        wave.moveTo(left, cy + radius);
        for (float x = left; x <= right + 4; x += 4) {
            wave.lineTo(x, (float) (waterLine + amplitude * Math.sin(2 * Math.PI * (x - left + shift) / waveLength)));
        }
        wave.lineTo(right + 4, cy + radius);
        wave.close();
        // At 0 the water line is at the bottom, yet the crests would still show a sliver, so the
        // water is skipped.
        if (progressValue > 0) {
            canvas.drawPath(wave, wavePaint);
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
        // Asks for the next frame; the loop continues as long as onDraw keeps being called.
        postInvalidateDelayed(FRAME_MS);
    }
}
