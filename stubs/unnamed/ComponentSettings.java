// Stand-in for the ads SDK's component settings (no members are called).
package unnamed;

public final class ComponentSettings {
}
