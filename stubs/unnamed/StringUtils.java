// Stand-in for the SDK's string helpers.
package unnamed;

public final class StringUtils {
    private StringUtils() {}

    /** Null-safe equality. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
