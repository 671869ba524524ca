// Stand-in for the ads SDK's stream loader (no members are called).
package unnamed;

public interface StreamLoader {
}
