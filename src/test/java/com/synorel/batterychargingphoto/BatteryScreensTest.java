/*
 * Robolectric tests that feed battery state through sticky and ordinary ACTION_BATTERY_CHANGED
 * broadcasts, shadowed system services and stored charge records, then read the texts the screens
 * render. battery() builds one fixed reading that varies only by status: level 45 of 100, AC
 * power, good health, 253 tenths of a degree and 4100 mV. idle() drains the main looper so
 * receivers and posted work finish before any assert. The last test checks stand-alone helpers at
 * their boundary values.
 */
package com.synorel.batterychargingphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synorel.batterychargingphoto.batteryUses.PhoneBatteryActivity;
import com.synorel.batterychargingphoto.chargingInfo.ChargingHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import unnamed.BatteryEstimator;
import unnamed.BatteryUtils;
import unnamed.TimeFormatter;

/** Battery info, phone battery usage, the More info routes and the charging history. */
@RunWith(RobolectricTestRunner.class)
public class BatteryScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Temperature is in tenths of a degree, so 253 renders as 25.3; level 45 on scale 100 renders
     * as 45 %.
     */
    private static Intent battery(int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 253)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryInfoShowsTheBroadcastAndKeepsStatusWhenUnknown() {
        // The broadcast is sticky so the screen's receiver gets this reading as soon as it
        // registers during setup.
        context.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING));
        ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class).setup();
        InfoActivity activity = controller.get();
        idle();
        assertEquals("45 %", text(activity, R.id.battery_level));
        assertEquals("45 %", text(activity, R.id.battery_level2));
        assertEquals(context.getString(R.string.battery_plugged_ac), text(activity, R.id.battery_PowerSource));
        assertEquals(context.getString(R.string.battery_status_charging), text(activity, R.id.battery_status));
        assertEquals(context.getString(R.string.battery_health_good), text(activity, R.id.battery_health));
        assertEquals("25.3 °C", text(activity, R.id.battery_temperature));
        assertEquals("4100 mV", text(activity, R.id.battery_voltage));

        // An unknown status leaves the previously shown status text in place, as the next assert
        // checks.
        context.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_UNKNOWN));
        idle();
        assertEquals(context.getString(R.string.battery_status_charging), text(activity, R.id.battery_status));

        controller.destroy(); // the closed screen hears no more broadcasts
        // battery(0) has the same action, so any receiver still registered for battery changes
        // would appear in this list.
        assertFalse(shadowOf((android.app.Application) context).getReceiversForIntent(battery(0)).contains(activity.batteryReceiver));
    }

    @Test
    public void phoneBatteryListsTheUsedAppsAndShowsLevelAndEstimates() {
        // Async tasks run inline so that loading the usage list finishes inside setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        long now = System.currentTimeMillis();
        // Each row gives a package, a label and foreground millis: 600000 ms is 10 minutes and
        // 3600000 ms is 60 minutes.
        String[][] apps = {{"com.example.alpha", "Alpha", "600000"}, {"com.example.beta", "Beta", "3600000"}};
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        for (String[] app : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            shadowOf(context.getPackageManager()).installPackage(info);
            // Each package gets one daily record whose timestamps lie within the last two hours.
            shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                    .setPackageName(app[0]).setFirstTimeStamp(now - 7200000).setLastTimeStamp(now - 60000)
                    .setTotalTimeInForeground(Long.parseLong(app[2])).build());
        }
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The level view shows this property value of 55, not the broadcast's level of 45.
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 55);
        context.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING));

        PhoneBatteryActivity activity = Robolectric.buildActivity(PhoneBatteryActivity.class).setup().get();
        idle();
        assertEquals(2, activity.usageAdapter.getItemCount());
        // Rows are ordered by foreground time, most first: Beta with 60 minutes comes before Alpha
        // with 10.
        assertEquals("Beta", activity.usageItems.get(0).label);
        assertEquals("Alpha", activity.usageItems.get(1).label);
        assertEquals("55", text(activity, R.id.tv_battery_level_device));
        assertEquals("25.3\u2103", text(activity, R.id.tv_temperature));
        assertEquals("Discharging", text(activity, R.id.tv_status_connection));
        // 55% of the framework profile's 1000 mAh at full load: 33 min, so sleep (int) (33 * 0.995 * 62.8) min.
        assertEquals("34h 22m", text(activity, R.id.tv_time_sleep));
        assertEquals("4h 28m", text(activity, R.id.tv_time_movie));
        android.view.View row = activity.appUsageList.getChildAt(0);
        assertEquals("Beta", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        // 3,600,000 ms is 60 minutes, which the adapter shows as 1 hour and "00" padded minutes.
        assertEquals("1h 00m", ((TextView) row.findViewById(R.id.tv_app_usage_time)).getText().toString());

        context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        // A power-disconnected broadcast keeps the status text at Discharging.
        assertEquals("Discharging", text(activity, R.id.tv_status_connection));
    }

    @Test
    public void moreInfoRoutesAndUsageAccessGate() {
        MoreInfoActivity activity = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int uid = context.getApplicationInfo().uid;
        // MODE_IGNORED denies usage access, so tapping Battery_Usage must show the permission
        // dialog instead of opening the screen.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, context.getPackageName(), AppOpsManager.MODE_IGNORED);
        activity.findViewById(R.id.Battery_Usage).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.on_btn) != null);
        dialog.findViewById(R.id.on_btn).performClick();
        // The dialog's on button sends the user to the system usage-access settings.
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With access allowed, each tile opens its screen; tiles and screens are paired by array
        // index.
        int[] tiles = {R.id.Battery_Usage, R.id.Charging_History, R.id.Battery_Info};
        Class<?>[] screens = {PhoneBatteryActivity.class, ChargingHistoryActivity.class, InfoActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            idle();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void chargingHistoryListsNewestFirstOrSaysEmpty() {
        ChargingHistoryActivity empty = Robolectric.buildActivity(ChargingHistoryActivity.class).setup().get();
        LinearLayout list = empty.findViewById(R.id.history_list);
        // With no stored charges, the list holds exactly one child: the empty-state text.
        assertEquals(1, list.getChildCount());
        assertEquals(context.getString(R.string.charging_history_empty), ((TextView) list.getChildAt(0)).getText().toString());

        // The two charge times are 26 × 3,600,000 ms apart, so their order in the list is
        // unambiguous.
        long older = 1_700_000_000_000L, newer = older + 26 * 3600_000L;
        BatteryUtils.addCharge(context, older);
        BatteryUtils.addCharge(context, newer);
        ChargingHistoryActivity activity = Robolectric.buildActivity(ChargingHistoryActivity.class).setup().get();
        list = activity.findViewById(R.id.history_list);
        assertEquals(context.getString(R.string.charging_history_total, 2), text(activity, R.id.tv_history_total));
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            // Row 0 must be the newer charge, which shows that the list is ordered newest first.
            long when = i == 0 ? newer : older;
            // Each row's text is the date, two spaces, then the hour, both taken from
            // BatteryUtils' shared formats.
            assertEquals(BatteryUtils.dateFormat.format(when) + "  " + BatteryUtils.hourFormat.format(when),
                    ((TextView) list.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void rulesThatCanFail() {
        // For "07:30 PM" the hour part is "07:30" and the unit is "PM". A text without that shape,
        // such as "Unknown", comes back whole as the hour with an empty unit.
        assertEquals("07:30", BatteryUtils.extractHour("07:30 PM"));
        assertEquals("PM", BatteryUtils.extractUnit("07:30 PM"));
        assertEquals("Unknown", BatteryUtils.extractHour("Unknown"));
        assertEquals("", BatteryUtils.extractUnit("Unknown"));

        // Both thresholds belong to the higher mode: 499 is slow, 500 is normal, 1499 is normal
        // and 1500 is fast.
        assertEquals("Slow charging", TimeFormatter.getChargeMode(499));
        assertEquals("Normal charging", TimeFormatter.getChargeMode(500));
        assertEquals("Normal charging", TimeFormatter.getChargeMode(1499));
        assertEquals("Fast charging", TimeFormatter.getChargeMode(1500));

        // Index 0 of estimate is 0 for a zero first argument and 30 for 2000 and 4000 with a zero
        // last argument. It rises to 240 once that last argument is 500. When all three arguments
        // are zero it returns 0 rather than failing.
        assertEquals(0f, BatteryEstimator.estimate(context, 0, 4000, 0)[0], 0f);
        assertEquals(30f, BatteryEstimator.estimate(context, 2000, 4000, 0)[0], 0f);
        assertEquals(240f, BatteryEstimator.estimate(context, 2000, 4000, 500)[0], 0f);
        assertEquals(0f, BatteryEstimator.estimate(context, 0, 0, 0)[0], 0f);
    }
}
