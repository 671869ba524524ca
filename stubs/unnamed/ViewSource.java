// Stand-in for the ads SDK's view source (no members are called).
package unnamed;

public interface ViewSource {
}
