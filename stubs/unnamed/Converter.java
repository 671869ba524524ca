// Stand-in for the SDK's converter interface: turns a value into a pending result.
package unnamed;

import java.io.IOException;

public interface Converter {
    PendingResult convert(Object input) throws IOException;
}
