/*
 * Records when a tracked state last turned on and pushes that time to every registered ad session.
 * initialize runs once: it wires a StateTracker to this singleton and seeds wasEnabled from it.
 * After that, each onStateChanged callback looks for a false-to-true edge, stamps a new time and
 * forwards it to each session's event publisher. The static helpers pass straight through to the
 * consent SDK.
 */
package unnamed;

import android.content.Context;

import java.util.Date;

public final class ConsentManager implements StateListener {
    public static final ConsentManager INSTANCE = new ConsentManager(new StateTracker());
    public final StateTracker config;
    public final ListenerRegistry listeners;
    public boolean initialized;
    public Date lastConsentTime;
    public boolean wasEnabled;

    public ConsentManager(StateTracker config) {
        this.wasEnabled = false;
        this.initialized = false;
        this.listeners = new ListenerRegistry();
        this.config = config;
    }

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onStateChanged(boolean enabled) {
        // Only a change from disabled to enabled records a time; repeated true callbacks change
        // nothing because wasEnabled is already true.
        if (!this.wasEnabled && enabled) {
            Date now = new Date();
            Date lastTime = this.lastConsentTime;
            if (lastTime == null || now.after(lastTime)) {
                this.lastConsentTime = now;
                // Before initialize has run, the time is stored but not pushed to sessions.
                if (this.initialized && now != null) {
                    for (AdSession session : SessionRegistry.getInstance().getSessions()) {
                        session.getEventPublisher().updateLastTime(getLastConsentTime());
                    }
                }
            }
        }
        this.wasEnabled = enabled;
    }

    public final Date getLastConsentTime() {
        Date date = this.lastConsentTime;
        if (date != null) {
            // Returns a copy so callers cannot change the stored Date.
            return (Date) date.clone();
        }
        return null;
    }

    public final void initialize(Context context) {
        if (!this.initialized) {
            this.config.init(context);
            // The listener is set before start, and wasEnabled is read after start, so later
            // callbacks are compared against the tracker's started state.
            this.config.setListener(this);
            this.config.start();
            this.wasEnabled = this.config.active;
            this.initialized = true;
        }
    }

    /** The app's consent information, from the consent SDK. */
    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.getInstance(context);
    }

    /** Loads the consent form through the consent SDK; exactly one of the listeners is called. */
    public static void loadConsentForm(Context context, FormLoadSuccessListener success, FormLoadFailureListener failure) {
        ConsentForm.load(context, success, failure);
    }

    public interface FormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface FormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
