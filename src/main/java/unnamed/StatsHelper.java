package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the apps' foreground time from UsageStatsManager (needs usage access).
 */
public class StatsHelper {
    private final UsageStatsManager usageStatsManager;

    public StatsHelper(Context context) {
        usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    /** Foreground milliseconds per package in the daily stats from beginMillis to endMillis; unused apps are left out. */
    public Map<String, Long> getForegroundTimes(long beginMillis, long endMillis) {
        Map<String, Long> times = new HashMap<>();
        // Daily buckets overlapping the range; one package can appear in several buckets, so its
        // times are summed.
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginMillis, endMillis);
        for (UsageStats usage : stats) {
            long time = usage.getTotalTimeInForeground();
            // Zero foreground time is dropped, so every value in the map is positive.
            if (time > 0) {
                Long before = times.get(usage.getPackageName());
                times.put(usage.getPackageName(), before == null ? time : before + time);
            }
        }
        return times;
    }
}
