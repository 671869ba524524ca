// Stand-in for the SDK's provider of a cache directory.
package unnamed;

import java.io.File;

public interface FileProvider2 {
    File getCacheDir();
}
