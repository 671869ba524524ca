// Stand-in for the mobile ads SDK's full-screen show error (the SDK is not served); the stand-in
// never fails to show, so only a test makes one, acting as the SDK reporting a failed show.
package unnamed;

public final class AdShowError {
}
