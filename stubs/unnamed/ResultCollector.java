// Stand-in for the SDK's result collector: a future over a list of futures, fed per index and completed once.
package unnamed;

public abstract class ResultCollector extends ListenableFutureBase<Object> {
    public ResultCollector(FutureList futures, boolean allMustSucceed, boolean collectsValues) {
    }

    public abstract void setElement(int index, Object value);

    public abstract void complete();

    /** Lets go of the input futures; reason tells why collection stopped. */
    public void release(int reason) {
    }
}
