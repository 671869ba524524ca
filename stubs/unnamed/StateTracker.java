// Stand-in for the SDK's on/off state tracker: follows whether the device screen is on and reports each change.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class StateTracker {
    public boolean active;
    private Context context;
    private StateListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void start() {
        active = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                active = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
                if (listener != null) {
                    listener.onStateChanged(active);
                }
            }
        }, filter);
    }
}
