/*
 * Supplies a "volley" subdirectory of the app cache directory, building the File on the first call
 * and returning that same object afterward.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class CacheDirectoryProvider implements FileSupplier {

  public final Context context;
  public File cacheDir = null;

  public CacheDirectoryProvider(Context context) {
    this.context = context;
  }

  @Override
  public final File getCacheDir() {
    if (cacheDir == null) {
      cacheDir = new File(context.getCacheDir(), "volley");
    }
    return cacheDir;
  }
}
