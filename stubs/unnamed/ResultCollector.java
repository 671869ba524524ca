// Stand-in for the SDK's result collector: a future over a list of futures, fed per index and completed once.
package unnamed;

public abstract class ResultCollector extends ListenableFutureBase<Object> {
    public FutureList futures;
    public final boolean allMustSucceed;
    public final boolean collectsValues;

    public ResultCollector(FutureList futures, boolean allMustSucceed, boolean collectsValues) {
        this.futures = futures;
        this.allMustSucceed = allMustSucceed;
        this.collectsValues = collectsValues;
    }

    public abstract void setElement(int index, Object value);

    public abstract void complete();

    /** Drops the input futures; reason tells why collection stopped. */
    public void release(int reason) {
        this.futures = null;
    }
}
