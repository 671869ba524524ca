// Stand-in for the SDK's listenable future base: a Future set once.
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ListenableFutureBase<V> implements Future<V> {
    private boolean done;
    private boolean cancelled;
    private V value;

    /** Completes the future with value; false when it was already done. */
    protected boolean setResult(V result) {
        return finish(result, false);
    }

    private synchronized boolean finish(V result, boolean cancel) {
        if (done) {
            return false;
        }
        value = result;
        cancelled = cancel;
        done = true;
        notifyAll();
        return true;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return finish(null, true);
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized V get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        return result();
    }

    @Override
    public synchronized V get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (!done) {
            long left = end - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    private V result() {
        if (cancelled) {
            throw new CancellationException();
        }
        return value;
    }
}
