/*
 * Task with fixed priority 19 that, when executed, wraps itself in a TaskRunnable and submits it
 * to the injected executor, returning the executor's future.
 */
package unnamed;

import android.content.Context;

public final class DeferredTask implements Task {

  public final Context context;

  public final TaskExecutor executor;

  public DeferredTask(Context context, TaskExecutor executor) {
    this.context = context;
    this.executor = executor;
  }

  @Override
  public final int getPriority() {
    return 19;
  }

  @Override
  public final TaskFuture execute() {
    TaskRunnable taskRunnable = new TaskRunnable(this);
    return executor.submit(taskRunnable);
  }
}
