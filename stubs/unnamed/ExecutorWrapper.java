// Stand-in for the ads SDK's executor-bound wrapper: made for a source and the executor its work runs on; it keeps neither.
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorWrapper<T> {
    public ExecutorWrapper(T source, Executor executor) {
    }
}
