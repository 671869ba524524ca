// Stand-in for the SDK's shared session factory: hands out a new session id each call.
package unnamed;

import java.util.UUID;

public final class SessionFactory {
    private SessionFactory() {}

    public static String create() {
        return UUID.randomUUID().toString();
    }
}
