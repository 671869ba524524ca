package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Finds, off the main thread, the apps used in the last 24 hours, then hands each one (most used
 * first) to the listener on the main thread.
 */
public class LoadAppUsageTask extends AsyncTask<Void, Void, List<AppInfo>> {

    public interface Listener {
        void onAppLoaded(AppInfo app);
    }

    /**
     * The window is the 24 hours ending at the moment the task runs.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private final StatsHelper statsHelper;
    private final Listener listener;

    public LoadAppUsageTask(Context context, Listener listener) {
        this.statsHelper = new StatsHelper(context);
        this.listener = listener;
    }

    @Override
    protected List<AppInfo> doInBackground(Void... voids) {
        long now = System.currentTimeMillis();
        List<AppInfo> apps = new ArrayList<>();
        // Without usage access the stats are empty, so the listener is never called.
        for (Map.Entry<String, Long> entry : statsHelper.getForegroundTimes(now - DAY_MILLIS, now).entrySet()) {
            apps.add(new AppInfo(entry.getKey(), entry.getValue()));
        }
        // Most foreground time first. Ties keep the map's order, which HashMap leaves unspecified.
        Collections.sort(apps, (a, b) -> Long.compare(b.usageMillis, a.usageMillis));
        return apps;
    }

    @Override
    protected void onPostExecute(List<AppInfo> apps) {
        for (AppInfo app : apps) {
            // One call per app in sorted order, all on the main thread.
            listener.onAppLoaded(app);
        }
    }
}
