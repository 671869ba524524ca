// Stand-in for the ads SDK's request service runner: a request service paired with the executor it runs on.
package unnamed;

public final class RequestServiceRunner {
    public final RequestService service;
    public final BackgroundExecutor executor;

    public RequestServiceRunner(RequestService service, BackgroundExecutor executor) {
        this.service = service;
        this.executor = executor;
    }
}
