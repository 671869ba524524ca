// Stand-in for the ads SDK's request info of an ad response (no members are called).
package unnamed;

public final class RequestInfo {
}
