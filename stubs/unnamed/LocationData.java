// Stand-in for the ads SDK's location data for a request (no members are called).
package unnamed;

public final class LocationData {
}
