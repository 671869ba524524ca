// Stand-in for the SDK's shared executors.
package unnamed;

public final class ExecutorPool {
    public static final BackgroundExecutor BACKGROUND = new BackgroundExecutor();

    private ExecutorPool() {}
}
