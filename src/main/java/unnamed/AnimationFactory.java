package unnamed;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Builds the rotation the fan pictures spin with.
 */
public class AnimationFactory {

    /**
     * A full turn about the view's centre: clockwise, or counter-clockwise when reverse is set;
     * each turn takes durationMs, at an even pace when linear is set, repeated repeatCount times
     * (Animation.INFINITE, -1, for ever).
     */
    public static RotateAnimation createRotateAnimation(boolean reverse, long durationMs, boolean linear, int repeatCount) {
        // Pivots at half the view's own width and height, so it spins in place.
        RotateAnimation rotation = new RotateAnimation(0f, reverse ? -360f : 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(durationMs);
        // Otherwise the default interpolator eases in and out of each turn, and repeated turns
        // pulse.
        if (linear) {
            rotation.setInterpolator(new LinearInterpolator());
        }
        // This counts repeats after the first turn, so 0 gives a single turn.
        rotation.setRepeatCount(repeatCount);
        return rotation;
    }
}
