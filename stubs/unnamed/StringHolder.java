// Stand-in for the SDK's string value holder.
package unnamed;

public final class StringHolder {
    private final String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public static String getValue(StringHolder holder) {
        return holder.value;
    }
}
