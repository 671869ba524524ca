// Stand-in for the SDK's pending result: a future of one value.
package unnamed;

public final class PendingResult<V> extends ListenableFutureBase<V> {
}
