// Stand-in for the ads SDK's view data source (no members are called).
package unnamed;

public interface DataSource {
}
