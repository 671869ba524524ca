// Stand-in for the ads SDK's supplier of the process flags.
package unnamed;

public interface FlagsSupplier {
    Flags getFlags();
}
