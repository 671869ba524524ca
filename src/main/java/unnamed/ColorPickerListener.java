package unnamed;

/**
 * Told the colour the user touched on a ColorPickerView.
 */
public interface ColorPickerListener {
    /**
     * The colour is a packed ARGB int, as setBackgroundColor takes.
     */
    void onColorChanged(int selectedColor);
}
