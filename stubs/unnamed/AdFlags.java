// Stand-in for the ads SDK's ad flag keys, read through Settings.
package unnamed;

public final class AdFlags {
    public static final String APP_OPEN_VERSION = "app_open:version";
    public static final String APP_SWITCHED = "app_open:app_switched";
    public static final String SIGNALS = "request:signals";
}
