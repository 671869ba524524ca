// Stand-in for the SDK's dependency supplier interface.
package unnamed;

public interface Supplier {
    Object get();
}
