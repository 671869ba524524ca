// Stand-in for the consent SDK's form error (the UMP SDK is not served).
package unnamed;

public final class FormError {
    public FormError(String message) {
    }
}
