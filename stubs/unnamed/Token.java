// Stand-in for the ads SDK's request token (no members are called).
package unnamed;

public final class Token {
}
