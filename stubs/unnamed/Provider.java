// Stand-in for the SDK's dependency provider interface; a provider can be used as a Supplier.
package unnamed;

public interface Provider extends Supplier {
}
