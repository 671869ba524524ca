// Stand-in for the ads SDK's signal generator proxy: writes each call in the layout SignalGeneratorStub reads.
package unnamed;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class SignalGeneratorProxy extends RemoteProxy implements SignalGenerator {
    public SignalGeneratorProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.signals.ISignalGenerator");
    }

    @Override
    public void generateSignals(RemoteObject target, SignalRequest request, SignalCallback callback) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, target);
        ParcelHelper.writeParcelable(data, request);
        ParcelHelper.writeInterface(data, callback);
        transact(1, data).recycle();
    }

    @Override
    public void stopSignals(RemoteObject target) throws RemoteException {
        sendTarget(2, target);
    }

    @Override
    public void updateSignals(List<Uri> uris, RemoteObject target, SignalListener listener) throws RemoteException {
        sendUris(5, uris, target, listener);
    }

    @Override
    public void collectSignals(List<Uri> uris, RemoteObject target, SignalListener listener) throws RemoteException {
        sendUris(6, uris, target, listener);
    }

    @Override
    public void setConfig(SignalConfig config) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, config);
        transact(7, data).recycle();
    }

    @Override
    public void cancelSignals(RemoteObject target) throws RemoteException {
        sendTarget(8, target);
    }

    @Override
    public void recordSignals(List<Uri> uris, RemoteObject target, SignalListener listener) throws RemoteException {
        sendUris(9, uris, target, listener);
    }

    @Override
    public void reportSignals(List<Uri> uris, RemoteObject target, SignalListener listener) throws RemoteException {
        sendUris(10, uris, target, listener);
    }

    private void sendTarget(int code, RemoteObject target) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, target);
        transact(code, data).recycle();
    }

    private void sendUris(int code, List<Uri> uris, RemoteObject target, SignalListener listener) throws RemoteException {
        Parcel data = obtainData();
        data.writeTypedList(uris);
        ParcelHelper.writeInterface(data, target);
        ParcelHelper.writeInterface(data, listener);
        transact(code, data).recycle();
    }
}
