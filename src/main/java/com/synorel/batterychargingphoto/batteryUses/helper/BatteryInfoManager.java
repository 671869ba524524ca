/*
 * Reports battery broadcasts to a listener. start registers one receiver for four actions on the
 * given context, and stop unregisters it and forgets the last reported state. The started flag
 * makes repeated start or stop calls do nothing. Battery-changed broadcasts are reported only when
 * the status and plug pair differs from the last one reported. The other three actions are passed
 * straight to the listener. Without a listener, every event is dropped.
 */
package com.synorel.batterychargingphoto.batteryUses.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Listens to the system battery broadcasts between start and stop and tells its listener about
 * them: the charging state and plug type when they change, the charger being disconnected, and
 * the battery turning low or okay again.
 */
public class BatteryInfoManager {

    /**
     * The receiver calls these on the thread it runs on: the main thread, since start registers it
     * without a handler.
     */
    public interface BatteryStateListener {
        void onChargingStateChanged(boolean isCharging, boolean isUsb, boolean isAc, boolean isWireless);

        void onChargerDisconnected();

        void onBatteryEnough();

        void onLowBattery();
    }

    private final Context context;
    private BatteryStateListener listener;
    /**
     * The last state reported as status and plug (-1 before the first report), so only changes
     * are reported.
     */
    private int lastStatus = -1, lastPlugged = -1;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                // Without a listener, lastStatus is left unchanged. This lets the first broadcast
                // after setListener be reported even when nothing changed.
                if (listener == null || (status == lastStatus && plugged == lastPlugged)) {
                    return;
                }
                lastStatus = status;
                lastPlugged = plugged;
                // A full battery counts as charging. Status FULL with USB plugged gives (true,
                // true, false, false).
                boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL;
                listener.onChargingStateChanged(charging,
                        plugged == BatteryManager.BATTERY_PLUGGED_USB,
                        plugged == BatteryManager.BATTERY_PLUGGED_AC,
                        plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);
            } else if (listener == null) {
                // Disconnect, low and okay broadcasts are dropped when no listener is set.
                return;
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                listener.onChargerDisconnected();
            } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
                listener.onLowBattery();
            } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
                listener.onBatteryEnough();
            }
        }
    };

    public BatteryInfoManager(Context context) {
        this.context = context;
    }

    public void setListener(BatteryStateListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (started) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        // Battery-changed is sticky, so registering delivers the current state at once and the
        // first report follows immediately.
        context.registerReceiver(receiver, filter);
        started = true;
    }

    public void stop() {
        if (!started) {
            return;
        }
        context.unregisterReceiver(receiver);
        started = false;
        // The reset makes the sticky broadcast after the next start be reported even if the state
        // is the same.
        lastStatus = -1;
        lastPlugged = -1;
    }
}
