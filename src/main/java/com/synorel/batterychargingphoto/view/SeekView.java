/*
 * Draws a slider and turns touches into values. The track is inset by the padding plus one thumb
 * radius at each end, so the thumb stays inside the view. onDraw maps the value to a clamped share
 * of the track. A touch maps the x position back to a rounded value and reports it. setValue and
 * setRange store values as given, without clamping or calling the callback; only touches clamp to
 * min..max.
 */
package com.synorel.batterychargingphoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.SeekViewCallback;

/**
 * A horizontal slider: a track, the part up to the value in the accent colour and a round thumb.
 * Dragging moves the value within min..max and reports each value to the callback; releasing
 * calls onTouchUp.
 */
public class SeekView extends View {
    /**
     * May hold values outside min..max when set directly; drawing then pins the thumb to the
     * nearer end.
     */
    public int value = 0;
    public int min = 0;
    public int max = 100;
    public SeekViewCallback callback;
    public Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10 dp in pixels; it sets both the thumb size and the track inset.
     */
    public float thumbRadius;

    public SeekView(Context context) {
        this(context, null);
    }

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.parseColor("#9E9E9E"));
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#4CAF50"));
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setRange(int value, int min, int max) {
        this.value = value;
        this.min = min;
        this.max = max;
        invalidate();
    }

    public void setSVCallback(SeekViewCallback callback) {
        this.callback = callback;
    }

    public float trackStart() {
        // The track starts one thumb radius inside the left padding, so the thumb at min is not
        // cut off.
        return getPaddingLeft() + thumbRadius;
    }

    public float trackWidth() {
        // Never below 1, so the touch mapping never divides by zero before layout or in a very
        // narrow view.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the thumb's diameter plus vertical padding. resolveSize still lets the
        // parent limit it.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = trackStart();
        // With min 0, max 200 and value 50, the fraction is 0.25. A range where max is not above
        // min draws the thumb at the start.
        float fraction = max > min ? Math.max(0f, Math.min(1f, (value - min) / (float) (max - min))) : 0f;
        float thumbX = start + trackWidth() * fraction;
        canvas.drawLine(start, cy, start + trackWidth(), cy, trackPaint);
        canvas.drawLine(start, cy, thumbX, cy, progressPaint);
        canvas.drawCircle(thumbX, cy, thumbRadius, progressPaint);
        canvas.drawCircle(thumbX, cy, thumbRadius * 0.6f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking the drag over.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // With a 300 px width, no padding and a 20 px thumb radius, the track starts at 20
                // and is 260 wide. A touch at x = 150 gives a fraction of 0.5, so value 50 for a
                // 0..100 range. Touches beyond either end clamp to min or max.
                float fraction = Math.max(0f, Math.min(1f, (event.getX() - trackStart()) / trackWidth()));
                value = min + Math.round(fraction * (max - min));
                invalidate();
                if (callback != null) {
                    callback.onProgressChanged(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel also calls onTouchUp, so the callback sees the end of every drag.
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    callback.onTouchUp();
                }
                return true;
        }
        // Other actions fall back to the default View handling.
        return super.onTouchEvent(event);
    }
}
