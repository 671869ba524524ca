// Stand-in for the ads SDK's request service (no members are called).
package unnamed;

public interface RequestService {
}
