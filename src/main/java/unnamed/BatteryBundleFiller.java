/*
 * Records battery level and charging state in a bundle nested under "device", then "battery",
 * inside the given Bundle.
 */
package unnamed;

import android.os.Bundle;

public final class BatteryBundleFiller implements BundleFiller {

  public final double batteryLevel;
  public final boolean charging;

  public BatteryBundleFiller(final double batteryLevel,
                             boolean charging) {
    this.batteryLevel = batteryLevel;
    this.charging = charging;
  }

  @Override
  public final void fill(final Object bundleInterface) {
    Bundle bundle = (Bundle) bundleInterface;
    Bundle deviceBundle = BundleUtils.getOrCreate(bundle, "device");
    // Storing the bundle back under its key attaches it whether it was found or newly made; the
    // same holds for the battery bundle below.
    bundle.putBundle("device", deviceBundle);
    Bundle batteryBundle = BundleUtils.getOrCreate(deviceBundle, "battery");
    deviceBundle.putBundle("battery", batteryBundle);
    batteryBundle.putBoolean("is_charging", charging);
    batteryBundle.putDouble("battery_level", batteryLevel);
  }
}
