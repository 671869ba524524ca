// Stand-in for the ads SDK's settings store: the value of each AdFlags key, from its default.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class Settings {
    private static final Settings INSTANCE = new Settings();
    private final Map<String, Object> values = new HashMap<>();

    private Settings() {
        values.put(AdFlags.APP_OPEN_VERSION, 2);
        values.put(AdFlags.APP_SWITCHED, Boolean.TRUE);
        values.put(AdFlags.SIGNALS, Boolean.TRUE);
    }

    public static Settings instance() {
        return INSTANCE;
    }

    public Object get(String key) {
        return values.get(key);
    }
}
