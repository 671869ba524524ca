/*
 * Writes app-open signals into an Android Bundle: a version marker gated by a flag threshold, the
 * app-switched value when its flag is on, and an "avo" letter chosen from the ad state's kind.
 */
package unnamed;

import android.os.Bundle;

/**
 * App Open Signals Bundle Filler.
 */
public final class AppOpenSignals implements BundleFiller {

  public final AdState adState;
  public final AppOpenSettings settings;
  public final boolean appSwitched;

  public AppOpenSignals(
      AdState adState, AppOpenSettings settings, boolean appSwitched) {
    this.adState = adState;
    this.settings = settings;
    this.appSwitched = appSwitched;
  }

  @Override
  public final void fill(Object bundleInterface) {
    Bundle bundle = (Bundle) bundleInterface;
    int appOpenVersion = (Integer) Settings.instance().get(AdFlags.APP_OPEN_VERSION);
    // Example: flag value 2 with settings.version 3 writes "2"; settings.version 1 writes nothing.
    if (settings.version >= appOpenVersion) {
      bundle.putString("app_open_version", "2");
    }
    if ((Boolean) Settings.instance().get(AdFlags.APP_SWITCHED)) {
      bundle.putBoolean("app_switched", appSwitched);
    }
    // A null ad state, or a kind other than 1 or 2, leaves "avo" unset.
    if (adState != null) {
      int adType = adState.kind;
      if (adType == 1) {
        bundle.putString("avo", "p");
      } else if (adType == 2) {
        bundle.putString("avo", "l");
      }
    }
  }
}
