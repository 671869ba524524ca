// Stand-in for the ads SDK's collected request signals (no members are called).
package unnamed;

public final class Signals {
}
