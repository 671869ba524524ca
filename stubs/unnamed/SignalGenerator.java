// Stand-in for the ads SDK's signal generator binder interface: the calls SignalGeneratorStub dispatches.
package unnamed;

import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface SignalGenerator extends IInterface {
    void generateSignals(RemoteObject target, SignalRequest request, SignalCallback callback) throws RemoteException;

    void stopSignals(RemoteObject target) throws RemoteException;

    void updateSignals(List<Uri> uris, RemoteObject target, SignalListener listener) throws RemoteException;

    void collectSignals(List<Uri> uris, RemoteObject target, SignalListener listener) throws RemoteException;

    void setConfig(SignalConfig config) throws RemoteException;

    void cancelSignals(RemoteObject target) throws RemoteException;

    void recordSignals(List<Uri> uris, RemoteObject target, SignalListener listener) throws RemoteException;

    void reportSignals(List<Uri> uris, RemoteObject target, SignalListener listener) throws RemoteException;
}
