/*
 * Provider that assembles a new SignalsComponent on each get from signals, a context and settings.
 */
package unnamed;

public final class SignalsComponentFactory implements Provider {
    public final Supplier signalsSupplier;
    public final Supplier contextSupplier;
    public final Supplier settingsSupplier;

    @Override
    public final Object get() {
        // The signals supplier itself is cast to SignalsModule and queried directly, so it must be
        // a SignalsModule; the other two suppliers are asked through get.
        SignalsModule signalsModule = (SignalsModule) signalsSupplier;
        Signals signals = signalsModule.getSignals();
        ComponentContext context = (ComponentContext) contextSupplier.get();
        ComponentSettings settings = (ComponentSettings) settingsSupplier.get();
        return new SignalsComponent(signals, context, settings);
    }

    public SignalsComponentFactory(Supplier signalsSupplier, Supplier contextSupplier, Supplier settingsSupplier) {
        this.signalsSupplier = signalsSupplier;
        this.contextSupplier = contextSupplier;
        this.settingsSupplier = settingsSupplier;
    }
}
