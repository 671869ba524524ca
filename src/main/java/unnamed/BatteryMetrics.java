package unnamed;

import android.content.Context;
import android.os.BatteryManager;

/**
 * Battery figures that need the system: the design capacity, the current flowing now, and the
 * line telling how long ago the last charge began out of all recorded ones.
 */
public class BatteryMetrics {

    /**
     * Design capacity in mAh, as the device's power profile states it (0 when it can't be read).
     */
    public static double getCapacity(Context context) {
        try {
            // A hidden platform class reached by reflection. Any failure, such as a missing class
            // or method or blocked access, ends in the catch and gives 0.
            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = powerProfile.getConstructor(Context.class).newInstance(context);
            return (Double) powerProfile.getMethod("getBatteryCapacity").invoke(profile);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The current now in mA (the system reports microamperes); 0 where the device doesn't report
     * it.
     */
    public static int getCurrentMilliamps(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int microamps = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        // Integer.MIN_VALUE is what getIntProperty returns for an unsupported property. The
        // division truncates toward zero, so 1500 µA gives 1 mA.
        return microamps == Integer.MIN_VALUE ? 0 : microamps / 1000;
    }

    /** E.g. "Last charge 2h 05m ago, 3 in total", or "No charge recorded yet". */
    public static String getLastSinceTotal(Context context) {
        long last = BatteryUtils.getLastChargeMillis(context);
        if (last == 0) {
            return "No charge recorded yet";
        }
        // Whole minutes since the last charge; 125 minutes gives "2h 05m".
        long minutes = (System.currentTimeMillis() - last) / 60000;
        return "Last charge " + minutes / 60 + "h " + String.format("%02d", minutes % 60) + "m ago, "
                + BatteryUtils.getChargeCount(context) + " in total";
    }
}
