// Stand-in for the ads SDK's request validator.
package unnamed;

public final class RequestValidator {
    private RequestValidator() {}

    public static void validate(AdRequest request) {
        if (request == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable method");
        }
    }
}
