// Stand-in for the SDK's remote object binder interface (the target of signal generator calls).
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface RemoteObject extends IInterface {

    /** The local side: a Binder that is its own RemoteObject. */
    class Stub extends RemoteStub implements RemoteObject {
        static final String DESCRIPTOR = "unnamed.RemoteObject";

        public Stub() {
            super(DESCRIPTOR);
        }

        /** The local object in this process, otherwise a proxy over the binder; null gives null. */
        public static RemoteObject asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteObject) {
                return (RemoteObject) local;
            }
            return new Proxy(binder);
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            return false;
        }

        static final class Proxy extends RemoteProxy implements RemoteObject {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }
        }
    }
}
