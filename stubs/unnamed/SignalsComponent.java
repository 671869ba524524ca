// Stand-in for the ads SDK's signals component: the signals with their context and settings.
package unnamed;

public final class SignalsComponent {
    public final Signals signals;
    public final ComponentContext context;
    public final ComponentSettings settings;

    public SignalsComponent(Signals signals, ComponentContext context, ComponentSettings settings) {
        this.signals = signals;
        this.context = context;
        this.settings = settings;
    }
}
