// Stand-in for the ads SDK's source run on the calling thread (no members are called).
package unnamed;

public interface DirectSource {
}
