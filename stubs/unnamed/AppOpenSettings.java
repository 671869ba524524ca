// Stand-in for the ads SDK's app open settings, holding the configured app open version.
package unnamed;

public final class AppOpenSettings {
    public int version;
}
