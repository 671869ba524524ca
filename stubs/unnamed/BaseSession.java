// Stand-in for the SDK's session base: a session under the id its factory gave it.
package unnamed;

public abstract class BaseSession {
    public final String id;

    protected BaseSession(String id) {
        this.id = id;
    }
}
