// Stand-in for the mobile ads SDK's full-screen show error (the SDK is not served); the stand-in
// never fails to show, so nothing makes one.
package unnamed;

public final class AdShowError {
}
