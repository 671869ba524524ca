/*
 * Keeps the colour being picked in one field. It starts at the constructor's colour, the strip's
 * listener overwrites it and repaints the preview on each touch, and OK reads it back. The views
 * exist only after onCreate inflates the layout, so all the wiring happens there and not in the
 * constructor.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.synorel.batterychargingphoto.R;
import com.synorel.batterychargingphoto.colorpicker.ColorPickerView;

/**
 * A dialog with a colour strip and a preview of the colour picked, starting at the given colour;
 * "OK" hands the picked colour to the listener, "Cancel" just closes.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int selectedColor);
    }

    private final OnColorSelectedListener listener;
    /**
     * Not final because the strip callback replaces it. OK therefore hands back the last colour
     * touched, or the initial colour if the strip was never touched.
     */
    private int color;

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.color = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because a window feature can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_color_picker);
        final View preview = findViewById(R.id.color_preview);
        preview.setBackgroundColor(color);
        ColorPickerView picker = findViewById(R.id.color_picker_strip);
        picker.setColorPickerListener(new ColorPickerListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                color = selectedColor;
                preview.setBackgroundColor(selectedColor);
            }
        });
        findViewById(R.id.color_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK reaches the listener, so the caller hears about a confirmed choice and
                // never about Cancel.
                listener.onColorSelected(color);
                dismiss();
            }
        });
        findViewById(R.id.color_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
