/*
 * Client-side binder proxy for the dynamite module loader interface. Each method writes its
 * arguments into a parcel from obtainData in a fixed order and sends it with transact under a
 * method-specific code. It then reads one int or binder from the reply and recycles the reply.
 * Binder replies become ObjectWrapper through its Stub.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy extends RemoteProxy implements IInterface {

    public DynamiteLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final int selectModuleVersion(ObjectWrapper wrapper, String name, boolean flag) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, wrapper);
        data.writeString(name);
        // Booleans travel as an int, 1 for true and 0 for false, and the remote side reads fields
        // in exactly this order, so reordering the writes breaks the call.
        data.writeInt(flag ? 1 : 0);

        // Code 3 selects this remote method; codes 2 to 8 each select one method here, so no code
        // may be changed or reused.
        Parcel reply = transact(3, data);
        int result = reply.readInt();
        // The result is read before recycling, because a recycled parcel must not be read again.
        reply.recycle();

        return result;
    }

    public final ObjectWrapper createModuleContext(ObjectWrapper wrapper1, String id, int version, ObjectWrapper wrapper2) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, wrapper1);
        data.writeString(id);
        data.writeInt(version);
        ParcelHelper.writeInterface(data, wrapper2);

        Parcel reply = transact(8, data);
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public final int getVersion() throws RemoteException {
        // No arguments are written beyond what obtainData adds.
        Parcel reply = transact(6, obtainData());
        int result = reply.readInt();
        reply.recycle();

        return result;
    }

    public final int getRemoteModuleVersion(ObjectWrapper wrapper, String name, boolean flag) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, wrapper);
        data.writeString(name);
        data.writeInt(flag ? 1 : 0);

        // Same argument layout as selectModuleVersion, but code 5 runs a different remote method.
        Parcel reply = transact(5, data);
        int result = reply.readInt();
        reply.recycle();

        return result;
    }

    public final ObjectWrapper loadModule(ObjectWrapper wrapper, String id, int version) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, wrapper);
        data.writeString(id);
        data.writeInt(version);

        Parcel reply = transact(2, data);
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public final ObjectWrapper loadModuleFromRemote(ObjectWrapper wrapper, String id, int version) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, wrapper);
        data.writeString(id);
        data.writeInt(version);

        // Same arguments as loadModule, but code 4 instead of 2.
        Parcel reply = transact(4, data);
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();

        return result;
    }

    public final ObjectWrapper createModuleWithVersion(ObjectWrapper wrapper, String moduleId, boolean usePlugin, long moduleVersion) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, wrapper);
        data.writeString(moduleId);
        data.writeInt(usePlugin ? 1 : 0);
        // The version goes out as a long, unlike the int versions of the other load calls.
        data.writeLong(moduleVersion);

        Parcel reply = transact(7, data);
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();

        return result;
    }
}
