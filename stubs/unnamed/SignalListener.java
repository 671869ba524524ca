// Stand-in for the ads SDK's signal listener binder interface (no calls are made on it).
package unnamed;

import android.os.IInterface;

public interface SignalListener extends IInterface {
}
