/*
 * Receives binder transactions for the signal generator interface and routes each transaction code
 * to one of the abstract operations, unpacking its arguments from the incoming Parcel. asInterface
 * gives callers the object itself when the binder lives in this process and a proxy otherwise.
 * Each handled code reads its arguments, runs ParcelHelper.validateEnd, then writes a no-exception
 * reply; codes 3 and 4 only consume their binder arguments and reply with a null parcelable.
 */
package unnamed;

import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

public abstract class SignalGeneratorStub extends RemoteStub implements SignalGenerator {
    /**
     * Null binders yield null; a binder whose local interface already implements SignalGenerator
     * is returned as is, so in-process calls skip the proxy.
     */
    public static SignalGenerator asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.signals.ISignalGenerator");
        if (localInterface instanceof SignalGenerator) {
            return (SignalGenerator) localInterface;
        }
        return new SignalGeneratorProxy(binder);
    }

    /**
     * The same descriptor string is the one asInterface uses for its local lookup.
     */
    public SignalGeneratorStub() {
        super("com.google.android.gms.ads.internal.signals.ISignalGenerator");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        SignalCallback signalCallback;
        // Arguments are read in the order the sending side wrote them, since a Parcel is consumed
        // sequentially; reordering any read shifts every later value.
        switch (code) {
            case 1:
                // Code 1 reads a target, a SignalRequest and an optional callback binder before
                // generating signals.
                RemoteObject target = RemoteObject.Stub.asInterface(data.readStrongBinder());
                SignalRequest signalRequest = ParcelHelper.readParcelable(data, SignalRequest.CREATOR);
                IBinder callbackBinder = data.readStrongBinder();
                // The callback resolves like asInterface: null stays null, a local SignalCallback
                // is used directly, and a remote binder is wrapped in a proxy.
                if (callbackBinder == null) {
                    signalCallback = null;
                } else {
                    IInterface callbackInterface = callbackBinder.queryLocalInterface("com.google.android.gms.ads.internal.signals.ISignalCallback");
                    if (callbackInterface instanceof SignalCallback) {
                        signalCallback = (SignalCallback) callbackInterface;
                    } else {
                        signalCallback = new SignalCallbackProxy(callbackBinder);
                    }
                }
                ParcelHelper.validateEnd(data);
                generateSignals(target, signalRequest, signalCallback);
                reply.writeNoException();
                break;
            case 2:
                RemoteObject stopTarget = RemoteObject.Stub.asInterface(data.readStrongBinder());
                ParcelHelper.validateEnd(data);
                stopSignals(stopTarget);
                reply.writeNoException();
                break;
            case 3:
                RemoteObject.Stub.asInterface(data.readStrongBinder());
                RemoteObject.Stub.asInterface(data.readStrongBinder());
                ParcelHelper.validateEnd(data);
                reply.writeNoException();
                // The parcelable follows writeNoException because the exception header must lead
                // the reply.
                ParcelHelper.writeParcelable(reply, null);
                break;
            case 4:
                RemoteObject.Stub.asInterface(data.readStrongBinder());
                ParcelHelper.validateEnd(data);
                reply.writeNoException();
                ParcelHelper.writeParcelable(reply, null);
                break;
            case 5:
                // Codes 5, 6, 9 and 10 share one layout: a typed Uri list, a target binder and a
                // listener binder, each passed to its own operation.
                ArrayList<Uri> updateUris = data.createTypedArrayList(Uri.CREATOR);
                RemoteObject updateTarget = RemoteObject.Stub.asInterface(data.readStrongBinder());
                SignalListener updateListener = SignalListenerStub.asInterface(data.readStrongBinder());
                ParcelHelper.validateEnd(data);
                updateSignals(updateUris, updateTarget, updateListener);
                reply.writeNoException();
                break;
            case 6:
                ArrayList<Uri> collectUris = data.createTypedArrayList(Uri.CREATOR);
                RemoteObject collectTarget = RemoteObject.Stub.asInterface(data.readStrongBinder());
                SignalListener collectListener = SignalListenerStub.asInterface(data.readStrongBinder());
                ParcelHelper.validateEnd(data);
                collectSignals(collectUris, collectTarget, collectListener);
                reply.writeNoException();
                break;
            case 7:
                // Code 7 carries only a SignalConfig.
                SignalConfig signalConfig = ParcelHelper.readParcelable(data, SignalConfig.CREATOR);
                ParcelHelper.validateEnd(data);
                setConfig(signalConfig);
                reply.writeNoException();
                break;
            case 8:
                RemoteObject cancelTarget = RemoteObject.Stub.asInterface(data.readStrongBinder());
                ParcelHelper.validateEnd(data);
                cancelSignals(cancelTarget);
                reply.writeNoException();
                break;
            case 9:
                ArrayList<Uri> recordUris = data.createTypedArrayList(Uri.CREATOR);
                RemoteObject recordTarget = RemoteObject.Stub.asInterface(data.readStrongBinder());
                SignalListener recordListener = SignalListenerStub.asInterface(data.readStrongBinder());
                ParcelHelper.validateEnd(data);
                recordSignals(recordUris, recordTarget, recordListener);
                reply.writeNoException();
                break;
            case 10:
                ArrayList<Uri> reportUris = data.createTypedArrayList(Uri.CREATOR);
                RemoteObject reportTarget = RemoteObject.Stub.asInterface(data.readStrongBinder());
                SignalListener reportListener = SignalListenerStub.asInterface(data.readStrongBinder());
                ParcelHelper.validateEnd(data);
                reportSignals(reportUris, reportTarget, reportListener);
                reply.writeNoException();
                break;
            // Unknown codes return false without touching reply; handled codes break out to return
            // true.
            default:
                return false;
        }
        return true;
    }
}
