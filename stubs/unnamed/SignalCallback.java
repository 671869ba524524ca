// Stand-in for the ads SDK's signal callback binder interface (no calls are made on it).
package unnamed;

import android.os.IInterface;

public interface SignalCallback extends IInterface {
}
