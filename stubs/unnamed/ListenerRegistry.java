// Stand-in for the SDK's listener registry (no members are called).
package unnamed;

public final class ListenerRegistry {
}
