// Stand-in for the ads SDK's value factory interface; a factory can be used as a ValueProvider.
package unnamed;

public interface ValueFactory extends ValueProvider {
}
