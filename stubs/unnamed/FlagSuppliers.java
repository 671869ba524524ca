// Stand-in for the ads SDK's flag supplier helpers: wrap a factory, and memoize a supplier.
package unnamed;

public final class FlagSuppliers {
    private FlagSuppliers() {}

    /** A factory already supplies flags; this only names the step. */
    public static FlagsSupplier create(FlagsSupplier factory) {
        return factory;
    }

    /** Calls the delegate once, on first use, and hands out that same flag set after. */
    public static FlagsSupplier memoize(final FlagsSupplier delegate) {
        return new FlagsSupplier() {
            private Flags flags;

            @Override
            public synchronized Flags getFlags() {
                if (flags == null) {
                    flags = delegate.getFlags();
                }
                return flags;
            }
        };
    }
}
