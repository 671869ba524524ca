// Stand-in for the SDK's task executor: an Executor that also hands back a future for submitted work.
package unnamed;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
    default TaskFuture submit(Runnable task) {
        TaskFuture future = new TaskFuture(task);
        execute(future);
        return future;
    }
}
