// Stand-in for the ads SDK's executor-bound wrapper: a source paired with the executor its work runs on.
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorWrapper<T> {
    public final T source;
    public final Executor executor;

    public ExecutorWrapper(T source, Executor executor) {
        this.source = source;
        this.executor = executor;
    }
}
