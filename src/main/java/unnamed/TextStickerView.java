/*
 * Stacks three full-size children: a stretched background image, a centred sticker image and an
 * auto-sized text view. A border and a square resize handle are drawn over them. The shadow values
 * are kept in fields, so each setter can change one of them and reapply all four through
 * applyShadow. For touches, ACTION_DOWN decides once whether the gesture resizes or moves, each
 * move applies the raw-coordinate change since the previous event, and up or cancel notifies the
 * touch listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * One text (or sticker) item on the editor canvas. Dragging moves it, dragging the square in its
 * bottom-right corner resizes it, and the text size follows the box. A visible border marks the
 * item as selected.
 */
public class TextStickerView extends FrameLayout {

    public interface TouchListener {
        void onTouchDown(View v);

        void onTouchUp(View v);
    }

    private final ImageView bgView;
    private final ImageView stickerImage;
    private final TextView textView;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Side of the square handle in pixels (20 dp). Half of it pads the text, and twice it is the
     * smallest size the box can be resized to.
     */
    private final int handleSize;
    private boolean borderVisible;
    private TouchListener touchListener;
    private int shadowColor;
    private float shadowRadius, shadowDx, shadowDy;
    /**
     * Decided at ACTION_DOWN and kept for the whole gesture, so a drag that starts on the handle
     * stays a resize even after the finger leaves it.
     */
    private boolean resizing;
    /**
     * Raw screen coordinates of the previous event. Raw ones are used because moving or resizing
     * the view shifts its own local coordinates under the finger.
     */
    private float lastX, lastY;

    public TextStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleSize = (int) (20 * density);
        bgView = new ImageView(context);
        bgView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Child order is drawing order: the background first, then the sticker image, then the
        // text on top.
        addView(bgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stickerImage = new ImageView(context);
        stickerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(stickerImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        // The text size is picked between 8 and 200 sp, in 1 sp steps, to fill the box minus its
        // padding. This is how the text follows a resize.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 8, 200, 1, TypedValue.COMPLEX_UNIT_SP);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.parseColor("#4149b6"));
    }

    // Places the item and applies every value of the given info; a sticker image waiting in
    // AppState.stickerDrawable is shown inside the box.
    public void setTextInfo(TextInfo info) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Layout params are null until the view has a parent, so a plain set is made with the
        // info's size.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(info.width, info.height);
        }
        lp.width = info.width;
        lp.height = info.height;
        setLayoutParams(lp);
        setX(info.x);
        setY(info.y);
        setRotation(info.rotation);
        textView.setText(info.text);
        textView.setTextColor(info.textColor);
        setTextAlpha(info.textAlpha);
        shadowColor = info.shadowColor;
        shadowRadius = info.shadowSpread;
        shadowDx = info.shadowX;
        shadowDy = info.shadowY;
        // All four shadow values are stored first and applied in one call, because setShadowLayer
        // always takes them together.
        applyShadow();
        bgView.setImageDrawable(null);
        bgView.setBackgroundColor(info.bgColor);
        // setImageAlpha affects only the drawable, so info.alpha fades an image later given to
        // setbgimg, not bgColor.
        bgView.setImageAlpha(info.alpha);
        stickerImage.setImageDrawable(AppState.stickerDrawable);
        try {
            // For example, a fontName of "a.ttf" is read from "font/a.ttf".
            setTextFont("font/" + info.fontName);
        } catch (RuntimeException e) {
            // A font file that can't be read leaves the default typeface.
            e.printStackTrace();
        }
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    // Opacity of the text in percent, 0 to 100.
    public void setTextAlpha(int alpha) {
        // For example, 50 gives 0.5. This is the whole TextView's alpha, so the shadow fades
        // together with the text.
        textView.setAlpha(alpha / 100f);
    }

    // Path of a font file inside the assets, e.g. "font/x.ttf".
    public void setTextFont(String fontPath) {
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
    }

    public void setTextShadowColor(int color) {
        shadowColor = color;
        applyShadow();
    }

    public void setTextShadowProg(int progress) {
        shadowRadius = progress;
        applyShadow();
    }

    public void setTextShadow_x(int x) {
        shadowDx = x;
        applyShadow();
    }

    public void setTextShadow_y(int y) {
        shadowDy = y;
        applyShadow();
    }

    public void setbgimg(Drawable drawable) {
        bgView.setImageDrawable(drawable);
    }

    // Opacity of the background drawable, 0 to 255.
    public void setBgAlpha(int alpha) {
        bgView.setImageAlpha(alpha);
    }

    private void applyShadow() {
        // A radius of 0 removes the shadow, whatever the offsets and the colour are.
        textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouchDown(this);
                }
                setBorderVisibility(true);
                // Resizes only when the press lands in the bottom-right handle square. With a
                // 300x200 box and a 60 px handle, a press at (250, 150) resizes, because x ≥ 240
                // and y ≥ 140, while a press at (250, 100) moves.
                resizing = event.getX() >= getWidth() - handleSize && event.getY() >= getHeight() - handleSize;
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Returning true for the down event is what makes this view receive the following
                // move and up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                if (resizing) {
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    // Grows by the finger's movement from the current size. Each side stays at
                    // least two handles long; at density 2 the handle is 40 px, so the minimum is
                    // 80 px.
                    lp.width = Math.max(2 * handleSize, (int) (getWidth() + dx));
                    lp.height = Math.max(2 * handleSize, (int) (getHeight() + dy));
                    setLayoutParams(lp);
                } else {
                    setX(getX() + dx);
                    setY(getY() + dy);
                }
                // Updated after every move, so each step applies only the change since the
                // previous event and not since the press.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like up, so a gesture that a parent takes over still ends with
            // onTouchUp.
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onTouchUp(this);
                }
                // The border stays visible after release; only setBorderVisibility(false) hides
                // it.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the border and the handle lie over the text and images. A
        // FrameLayout without a background skips onDraw, so the drawing happens here.
        super.dispatchDraw(canvas);
        if (borderVisible) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
            canvas.drawRect(getWidth() - handleSize, getHeight() - handleSize, getWidth(), getHeight(), handlePaint);
        }
    }
}
