// Stand-in for the SDK's list of input futures of a collector.
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Future;

public final class FutureList extends ArrayList<Future<?>> {
}
