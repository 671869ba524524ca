// Stand-in for the ads SDK's result source (no members are called).
package unnamed;

public interface Source {
}
