// Stand-in for the SDK's ad session, with its event publisher; a new session enters SessionRegistry.
package unnamed;

public final class AdSession {
    private final EventPublisher eventPublisher = new EventPublisher();

    public AdSession() {
        synchronized (SessionRegistry.getInstance()) {
            SessionRegistry.getInstance().sessions.add(this);
        }
    }

    public EventPublisher getEventPublisher() {
        return eventPublisher;
    }
}
