// Stand-in for the ads SDK's ad builder: starts a request configurator.
package unnamed;

public final class AdBuilder {
    public RequestConfigurator createRequest() {
        return new RequestConfigurator();
    }
}
