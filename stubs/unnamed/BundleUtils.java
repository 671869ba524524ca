// Stand-in for the ads SDK's Bundle helpers.
package unnamed;

import android.os.Bundle;

public final class BundleUtils {
    private BundleUtils() {}

    /** The nested Bundle under key, or a new empty one (not yet attached) when there is none. */
    public static Bundle getOrCreate(Bundle parent, String key) {
        Bundle child = parent.getBundle(key);
        return child != null ? child : new Bundle();
    }
}
