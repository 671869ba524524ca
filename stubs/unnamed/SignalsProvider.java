// Stand-in for the ads SDK's provider of request signals.
package unnamed;

public interface SignalsProvider {
    Signals provideSignals();
}
