// Stand-in for the ads SDK's signal listener stub: the local side, and asInterface for a received binder.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class SignalListenerStub extends RemoteStub implements SignalListener {
    static final String DESCRIPTOR = "unnamed.SignalListener";

    public SignalListenerStub() {
        super(DESCRIPTOR);
    }

    /** The local listener in this process, otherwise a proxy over the binder; null gives null. */
    public static SignalListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof SignalListener) {
            return (SignalListener) local;
        }
        return new Proxy(binder);
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }

    static final class Proxy extends RemoteProxy implements SignalListener {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
