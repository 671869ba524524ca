// Stand-in for the ads SDK's location module; existing is an earlier module to reuse, or null.
package unnamed;

public final class LocationModule {
    public LocationModule(LocationData location, Object existing) {
    }
}
