// Stand-in for the ads SDK's data source that follows a host web view.
package unnamed;

public final class HostDataSource implements DataSource {
    public HostDataSource(AdWebView host) {
    }
}
