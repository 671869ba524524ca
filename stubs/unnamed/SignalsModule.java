// Stand-in for the ads SDK's signals module: a supplier that also hands out its signals directly.
package unnamed;

public interface SignalsModule extends Supplier {
    Signals getSignals();
}
