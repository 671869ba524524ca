// Stand-in for the SDK's pending result helpers.
package unnamed;

public final class PendingResults {
    private PendingResults() {}

    /** A result that is already done with value. */
    public static <V> PendingResult<V> immediate(V value) {
        PendingResult<V> result = new PendingResult<>();
        result.setResult(value);
        return result;
    }
}
