// Stand-in for the ads SDK's mapper of ad settings to request parameters.
package unnamed;

import android.os.Bundle;

public final class SettingsMapper {
    private SettingsMapper() {}

    public static Bundle map(AdSettings settings) {
        return new Bundle(settings.values);
    }
}
