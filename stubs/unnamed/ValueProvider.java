// Stand-in for the ads SDK's value provider interface; a value provider can be used as a Supplier.
package unnamed;

public interface ValueProvider extends Supplier {
}
