// Stand-in for the SDK's supplier of a cache directory.
package unnamed;

import java.io.File;

public interface FileSupplier {
    File getCacheDir();
}
