// Stand-in for the SDK's registry of live ad sessions; each AdSession enters it when made.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SessionRegistry {
    private static final SessionRegistry INSTANCE = new SessionRegistry();
    final List<AdSession> sessions = new ArrayList<>();

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized Collection<AdSession> getSessions() {
        return new ArrayList<>(sessions);
    }
}
