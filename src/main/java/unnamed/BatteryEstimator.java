package unnamed;

import android.content.Context;

/**
 * Estimates how long the remaining charge lasts.
 */
public class BatteryEstimator {

    /**
     * Returns {minutes left, level in percent} for remainingMah of a capacityMah battery drained
     * at drainMa; a drainMa of 0 means full load, taken as draining the whole capacity in one
     * hour. No capacity gives {0, 0}.
     */
    public static float[] estimate(Context context, int remainingMah, int capacityMah, int drainMa) {
        if (capacityMah <= 0) {
            return new float[]{0, 0};
        }
        // For example, 1500 of 3000 mAh at 500 mA gives {180, 50}; at drain 0 it gives {30, 50}.
        int drain = drainMa > 0 ? drainMa : capacityMah;
        return new float[]{remainingMah * 60f / drain, remainingMah * 100f / capacityMah};
    }
}
