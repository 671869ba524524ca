// Stand-in for the SDK's session base, made with the id its factory gave it.
package unnamed;

public abstract class BaseSession {
    protected BaseSession(String id) {
    }
}
