// Stand-in for the ads SDK's flags factory: each call makes a fresh flag set.
package unnamed;

public final class FlagsFactory implements FlagsSupplier {
    @Override
    public Flags getFlags() {
        return new Flags();
    }
}
