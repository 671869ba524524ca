// Stand-in for the ads SDK's event source (no members are called).
package unnamed;

public interface EventSource {
}
