// Stand-in for the SDK's future of a submitted task.
package unnamed;

import java.util.concurrent.FutureTask;

public final class TaskFuture extends FutureTask<Object> {
    public TaskFuture(Runnable task) {
        super(task, null);
    }
}
