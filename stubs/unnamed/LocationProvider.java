// Stand-in for the ads SDK's provider of location data.
package unnamed;

public interface LocationProvider {
    LocationData get();
}
