// Stand-in for the ads SDK's ad callback module; existing is an earlier module to reuse, or null.
package unnamed;

public final class AdCallback {
    public AdCallback(Object existing) {
    }
}
