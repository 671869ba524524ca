// Stand-in for the mobile ads SDK's ad request (the SDK is not served). Plain, no network.
package unnamed;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
