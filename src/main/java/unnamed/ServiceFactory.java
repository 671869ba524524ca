/*
 * Provider that builds a new RequestServiceRunner on each get, pairing the supplied RequestService
 * with the shared background executor.
 */
package unnamed;

public final class ServiceFactory implements Provider {
    public final Supplier serviceSupplier;
    public final Supplier executorSupplier;

    @Override
    public final Object get() {
        RequestService service = (RequestService) this.serviceSupplier.get();
        BackgroundExecutor executor = ExecutorPool.BACKGROUND;
        // Fails fast if the background executor is null, before a runner is built around it.
        Checks.checkNotNull(executor);
        return new RequestServiceRunner(service, executor);
    }

    public ServiceFactory(Supplier serviceSupplier, Supplier executorSupplier) {
        this.serviceSupplier = serviceSupplier;
        this.executorSupplier = executorSupplier;
    }
}
