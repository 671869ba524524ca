// Stand-in for the ads SDK's session interface (no members are called).
package unnamed;

public interface Session {
}
