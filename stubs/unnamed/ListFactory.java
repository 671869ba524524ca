// Stand-in for the SDK's list factory.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListFactory {
    private ListFactory() {}

    public static List newListWithCapacity(int capacity) {
        return new ArrayList<>(capacity);
    }
}
