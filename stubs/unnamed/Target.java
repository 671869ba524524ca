// Stand-in for the ads SDK's result target (no members are called).
package unnamed;

public interface Target {
}
