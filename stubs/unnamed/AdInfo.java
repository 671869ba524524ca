// Stand-in for the ads SDK's request info: its parameters, handed out as a copy.
package unnamed;

import android.os.Bundle;

public final class AdInfo {
    public final Bundle params = new Bundle();

    public Bundle toParams() {
        return new Bundle(params);
    }
}
