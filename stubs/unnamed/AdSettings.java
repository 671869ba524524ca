// Stand-in for the ads SDK's fetched ad settings.
package unnamed;

import android.os.Bundle;

public final class AdSettings {
    public final Bundle values = new Bundle();
}
