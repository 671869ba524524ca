package unnamed;

/**
 * An app found in the usage stats, with its foreground time.
 */
public class AppInfo {
    public String packageName;
    /**
     * Foreground time, in milliseconds.
     */
    public long usageMillis;

    public AppInfo(String packageName, long usageMillis) {
        this.packageName = packageName;
        this.usageMillis = usageMillis;
    }
}
