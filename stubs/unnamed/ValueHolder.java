// Stand-in for the SDK's holder of one collected value (which may be null).
package unnamed;

public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
