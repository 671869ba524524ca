package com.synorel.batterychargingphoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;

import unnamed.BatteryInfo;
import unnamed.BatteryUtils;

/**
 * The notification-listener access MainActivity asks for. While the system keeps this listener
 * connected, a power connection records the charge and opens the charging screen of the saved
 * theme as a new task.
 */
public class ChargingListenerService extends NotificationListenerService {

    /**
     * Guards against registering the receiver twice on a reconnect, and against unregistering one
     * never registered, which throws IllegalArgumentException.
     */
    public boolean registered = false;

    public BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The charge is recorded before the screen opens, so the history counts it even if
            // opening fails.
            BatteryUtils.addCharge(context, System.currentTimeMillis());

            // Theme "1" to "4" picks its screen; any other value opens the first one.
            String themeId = new BatteryInfo(context).getThemeId();
            Class<?> screen = Indicator_ScreenActivity.class;
            if ("2".equals(themeId)) {
                screen = Indicator_Screen_SecondActivity.class;
            } else if ("3".equals(themeId)) {
                screen = Indicator_Screen_ThirdActivity.class;
            } else if ("4".equals(themeId)) {
                screen = Indicator_Screen_FourthActivity.class;
            }
            Intent chargingIntent = new Intent(context, screen);
            // The context here is the service, not an activity, so starting a screen needs a new
            // task.
            chargingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chargingIntent);
        }
    };

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        if (!registered) {
            registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
            registered = true;
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        if (registered) {
            unregisterReceiver(powerReceiver);
            registered = false;
        }
    }
}
