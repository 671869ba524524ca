/*
 * Process-wide singleton giving access to Flags through a supplier built from FlagsFactory and
 * wrapped by FlagSuppliers.memoize; the static helpers act on INSTANCE.
 */
package unnamed;

public final class FeatureFlags implements FlagsSupplier {

  public static final FeatureFlags INSTANCE = new FeatureFlags();
  public final FlagsSupplier provider;

  public FeatureFlags() {
    FlagsSupplier flags = FlagSuppliers.create(
        new FlagsFactory());
    provider  = FlagSuppliers.memoize(flags);

  }

  /**
   * Returns true after the reset call, whatever the flags held.
   */
  public static boolean resetFlag() {
    INSTANCE.getFlags().reset();
    return true;
  }

  public static boolean isFlagSet() {
    return INSTANCE.getFlags().isSet();
  }

  @Override
  public final Flags getFlags() {
    return provider.getFlags();
  }

}
