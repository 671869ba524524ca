/*
 * Binder interface that sends one Bundle across processes and returns a Bundle reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleService extends IInterface {
    Bundle invokeBundle(Bundle param) throws RemoteException;
}
