// Stand-in for the ads SDK's flags: the flag keys, and per instance whether the flag set is in force.
package unnamed;

public final class Flags {
    public static final String loadShowGmsgEnabled = "gmsg:load_show:enabled";

    private boolean set = true;

    public void reset() {
        set = false;
    }

    public boolean isSet() {
        return set;
    }
}
