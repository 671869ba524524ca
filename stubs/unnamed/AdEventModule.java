// Stand-in for the ads SDK's ad event module; existing is an earlier module to reuse, or null.
package unnamed;

public final class AdEventModule {
    public AdEventModule(Object existing) {
    }
}
