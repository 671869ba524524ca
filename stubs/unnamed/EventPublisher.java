// Stand-in for the SDK's ad session event publisher: keeps the last activity time it was given.
package unnamed;

import java.util.Date;

public final class EventPublisher {
    public Date lastTime;

    public void updateLastTime(Date time) {
        lastTime = time;
    }
}
