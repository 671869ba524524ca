// Stand-in for the ads SDK's session config source (no members are called).
package unnamed;

public interface ConfigSource {
}
