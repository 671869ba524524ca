// Stand-in for the SDK's lifecycle callback registry: registers callbacks with the application.
package unnamed;

import android.app.Application;

public final class CallbackRegistry {
    private final Application application;

    public CallbackRegistry(Application application) {
        this.application = application;
    }

    public void register(LifecycleCallback callback) {
        application.registerActivityLifecycleCallbacks(callback);
    }

    public void unregister(LifecycleCallback callback) {
        application.unregisterActivityLifecycleCallbacks(callback);
    }
}
