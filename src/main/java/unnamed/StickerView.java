/*
 * Draws its image normally and then, only while the border flag is set, a white stroke around its
 * whole bounds. setBorderVisibility invalidates the view, so a change shows on the next frame. The
 * flag starts false, so a new sticker has no border.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

// A sticker image on the editor canvas; a visible border marks it as selected.
public class StickerView extends ImageView {

    public interface Listener {
        void onStickerChanged(View view, String msg);

        void onStickerAction();

        void onStickerRelease();
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean borderVisible;

    public StickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The 2 dp stroke is converted to pixels once, at construction; at density 3 it is 6 px.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisbilty() {
        return borderVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The border is drawn after super.onDraw, so it lies over the image.
        if (borderVisible) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }
}
