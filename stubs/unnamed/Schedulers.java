// Stand-in for the SDK's schedulers: DIRECT runs work at once on the calling thread.
package unnamed;

public final class Schedulers {
    public static final TaskExecutor DIRECT = Runnable::run;

    private Schedulers() {}
}
