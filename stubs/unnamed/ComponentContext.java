// Stand-in for the ads SDK's component context (no members are called).
package unnamed;

public final class ComponentContext {
}
