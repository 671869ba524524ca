// Stand-in for the ads SDK's signals component: made from the signals, their context and settings; it keeps none.
package unnamed;

public final class SignalsComponent {
    public SignalsComponent(Signals signals, ComponentContext context, ComponentSettings settings) {
    }
}
