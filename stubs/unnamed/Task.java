// Stand-in for the SDK's prioritized task interface.
package unnamed;

public interface Task {
    int getPriority();

    TaskFuture execute();
}
