// Stand-in for the ads SDK's result value passed to result listeners (no members are called).
package unnamed;

public final class ResultValue {
}
