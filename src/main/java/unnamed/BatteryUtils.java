package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Charging state read from the sticky battery broadcast, and the record of charges (the start
 * time of each, kept in SharedPreferences) with the formats used to show them.
 */
public class BatteryUtils {
    /** An hour as "hh:mm AM"; extractHour and extractUnit split it at the space. */
    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("hh:mm a", Locale.US);
    /**
     * Locale.US keeps the hour marker as "AM"/"PM". SimpleDateFormat holds state while formatting,
     * so use these shared instances from one thread at a time.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    private static final String PREFS = "charge_history";
    /** Start times of the recorded charges in milliseconds, comma separated, oldest first. */
    private static final String KEY_CHARGES = "charges";

    private static Intent getBatteryIntent(Context context) {
        // With a null receiver, registerReceiver only returns the last sticky battery intent, or
        // null when there is none. Nothing stays registered.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static boolean isCharging(Context context) {
        Intent intent = getBatteryIntent(context);
        // A missing intent or status extra gives -1, which counts as not charging.
        int status = intent == null ? -1 : intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery still on the charger counts as charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** "Charging Usb", "Charging AC", "Charging Wireless", "Charging" or "Discharging". */
    public static String getChargingStatus(Context context) {
        if (!isCharging(context)) {
            return "Discharging";
        }
        // A plug value of 0 or one not listed here falls to plain "Charging".
        switch (getBatteryIntent(context).getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)) {
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "Charging Usb";
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "Charging AC";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return "Charging Wireless";
            default:
                return "Charging";
        }
    }

    /** Records a charge that began at whenMillis. */
    public static void addCharge(Context context, long whenMillis) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String charges = prefs.getString(KEY_CHARGES, "");
        // The first entry is written without a leading comma. Duplicates are kept as separate
        // charges.
        prefs.edit().putString(KEY_CHARGES, charges.isEmpty() ? "" + whenMillis : charges + "," + whenMillis).apply();
    }

    /** The start times of all recorded charges, newest first. */
    public static List<Long> getCharges(Context context) {
        String charges = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CHARGES, "");
        List<Long> list = new ArrayList<>();
        // Splitting "" would give one empty part that fails to parse, so an empty record must skip
        // the loop.
        if (!charges.isEmpty()) {
            for (String millis : charges.split(",")) {
                // Each part must be a whole long; a malformed entry throws NumberFormatException.
                list.add(Long.parseLong(millis));
            }
        }
        // Newest first, whatever order the entries were stored in.
        Collections.sort(list, Collections.reverseOrder());
        return list;
    }

    public static int getChargeCount(Context context) {
        return getCharges(context).size();
    }

    /** When the newest recorded charge began, or 0 when none is recorded. */
    public static long getLastChargeMillis(Context context) {
        List<Long> charges = getCharges(context);
        return charges.isEmpty() ? 0 : charges.get(0);
    }

    /** "hh:mm" of an hour formatted by hourFormat; text without a space comes back whole. */
    public static String extractHour(String hour) {
        int space = hour.indexOf(' ');
        // "07:30 PM" gives "07:30".
        return space < 0 ? hour : hour.substring(0, space);
    }

    /** "AM" or "PM" of an hour formatted by hourFormat; text without a space gives "". */
    public static String extractUnit(String hour) {
        int space = hour.indexOf(' ');
        // "07:30 PM" gives "PM".
        return space < 0 ? "" : hour.substring(space + 1);
    }
}
