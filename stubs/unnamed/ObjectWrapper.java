// Stand-in for the SDK's object wrapper binder interface (passed through dynamite loader calls).
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface ObjectWrapper extends IInterface {

    /** The local side: a Binder that is its own ObjectWrapper. */
    class Stub extends RemoteStub implements ObjectWrapper {
        static final String DESCRIPTOR = "unnamed.ObjectWrapper";

        public Stub() {
            super(DESCRIPTOR);
        }

        /** The local object in this process, otherwise a proxy over the binder; null gives null. */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ObjectWrapper) {
                return (ObjectWrapper) local;
            }
            return new Proxy(binder);
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            return false;
        }

        static final class Proxy extends RemoteProxy implements ObjectWrapper {
            Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }
        }
    }
}
