// Stand-in for the ads SDK's flag registry: the value of each flag key, from its default.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class FlagRegistry {
    private static final FlagRegistry INSTANCE = new FlagRegistry();
    private final Map<String, Object> values = new HashMap<>();

    private FlagRegistry() {
        values.put(Flags.loadShowGmsgEnabled, Boolean.TRUE);
    }

    public static FlagRegistry getInstance() {
        return INSTANCE;
    }

    public Object getValue(String flag) {
        return values.get(flag);
    }
}
