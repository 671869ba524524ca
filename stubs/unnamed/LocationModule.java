// Stand-in for the ads SDK's location module; existing is an earlier module to reuse, or null.
package unnamed;

public final class LocationModule {
    public final LocationData location;
    public final Object existing;

    public LocationModule(LocationData location, Object existing) {
        this.location = location;
        this.existing = existing;
    }
}
