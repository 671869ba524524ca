// Stand-in for the ads SDK's request service runner: made for a request service and its executor; it keeps neither.
package unnamed;

public final class RequestServiceRunner {
    public RequestServiceRunner(RequestService service, BackgroundExecutor executor) {
    }
}
