/*
 * Abstract future joining ListenableFutureBase with the ObservableFuture interface, adding no
 * members.
 */
package unnamed;

public abstract class BaseFuture<V> extends ListenableFutureBase<V> implements ObservableFuture<V> {}
