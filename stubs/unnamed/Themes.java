// Stand-in for the SDK's theme constants.
package unnamed;

public final class Themes {
    public static final int DEFAULT_THEME = android.R.style.Theme_DeviceDefault_Light;

    private Themes() {}
}
