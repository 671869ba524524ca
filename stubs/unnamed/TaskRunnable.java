// Stand-in for the SDK's runnable of a task: moves the running thread to the task's priority.
package unnamed;

import android.os.Process;

public final class TaskRunnable implements Runnable {
    private final Task task;

    public TaskRunnable(Task task) {
        this.task = task;
    }

    @Override
    public void run() {
        Process.setThreadPriority(task.getPriority());
    }
}
