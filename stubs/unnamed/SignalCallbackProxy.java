// Stand-in for the ads SDK's proxy of a remote signal callback.
package unnamed;

import android.os.IBinder;

public final class SignalCallbackProxy extends RemoteProxy implements SignalCallback {
    public SignalCallbackProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.signals.ISignalCallback");
    }
}
