/*
 * Animates ripples through one shared phase value. startRippleAnimation runs an endlessly
 * repeating, evenly paced 0-to-1 animator over three seconds. Each update stores the phase and
 * invalidates. onDraw turns that phase into four staggered circles that grow and fade. Leaving the
 * window cancels the animator. Before the first start, onDraw draws only what the layout itself
 * draws.
 */
package com.synorel.batterychargingphoto;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A layout that draws ripples behind its children: circles grow from the centre and fade out one
 * after another, once startRippleAnimation has been called.
 */
public class RippleBackground extends RelativeLayout {
    public static final int RIPPLES = 4;
    public static final long DURATION_MS = 3000;

    public Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    public float phase = 0f;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw by default; without this no ripple would ever appear.
        setWillNotDraw(false);
        ripplePaint.setColor(Color.WHITE);
    }

    public void startRippleAnimation() {
        // A second call while running keeps the current animator instead of stacking another one.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // After cancel, isRunning is false, so a later startRippleAnimation builds a fresh
            // animator.
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        // Half the shorter side, so the largest circle just reaches the nearer edges.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLES; i++) {
            // Each ripple is a quarter of a cycle behind the one before.
            float grown = (phase + i / (float) RIPPLES) % 1f;
            // Alpha falls from 90 at the centre to 0 at full size. With phase 0.3, ripple 2 has
            // grown (0.3 + 0.5) % 1 = 0.8, so it is drawn at alpha 18 with a radius of 0.8 of the
            // maximum.
            ripplePaint.setAlpha((int) (90 * (1f - grown)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * grown, ripplePaint);
        }
    }
}
