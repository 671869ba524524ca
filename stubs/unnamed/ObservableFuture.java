// Stand-in for the SDK's observable future interface: a Future whose completion can be listened to.
package unnamed;

import java.util.concurrent.Future;

public interface ObservableFuture<V> extends Future<V> {
}
