package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

/**
 * The wave drawn over the battery photo. The photo shows from the bottom up to the drawable's
 * level (0 - 10000, set with setLevel); the top edge of that part is a moving sine wave whose
 * amplitude and length are in the drawable's pixels and whose speed is the pixels it moves each
 * frame. The empty part above the wave is shaded with the body colour, the filled part lightly
 * tinted with the fill colour (both see-through, so the photo stays visible whatever colours are
 * given) and the wave edge is drawn in the tip colour.
 */
public class BatteryLevelDrawable extends Drawable {
    /**
     * Same range as Drawable levels; setLevel values outside 0..10000 are clamped when drawn.
     */
    public static final int MAX_LEVEL = 10000;
    // One animation frame; the wave moves by speed pixels per frame.
    public static final long FRAME_MS = 16;
    // Horizontal distance between two points of the wave edge.
    public static final int STEP = 4;
    // Most opacity (out of 255) the body shade and the fill tint get.
    public static final int BODY_SHADE = 150;
    public static final int FILL_TINT = 60;

    public Drawable photo;
    public int amplitude = 20;
    public int length = 650;
    public int speed = 20;
    public Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path edgePath = new Path();
    public Path areaPath = new Path();

    // Redraws the next frame so the wave keeps moving while the drawable is shown.
    public Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    /**
     * Defaults: an opaque black body shade, no fill tint and a 4 px white wave edge.
     */
    public BatteryLevelDrawable(Drawable photo) {
        this.photo = photo;
        setBodyColor(Color.BLACK);
        setFillColor(Color.TRANSPARENT);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setStyle(Paint.Style.STROKE);
        tipPaint.setStrokeWidth(4f);
    }

    public BatteryLevelDrawable(Context context, int drawableId) {
        this(ContextCompat.getDrawable(context, drawableId));
    }

    public void setAmplitude(int amplitude) {
        this.amplitude = amplitude;
        invalidateSelf();
    }

    public void setLength(int length) {
        this.length = length;
        invalidateSelf();
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        invalidateSelf();
    }

    public void setBodyColor(int color) {
        bodyPaint.setColor(color);
        // Scales the colour's own alpha into 0..150; opaque black gives 255 * 150 / 255 = 150, and
        // a colour with alpha 0 stays invisible.
        bodyPaint.setAlpha(Color.alpha(color) * BODY_SHADE / 255);
        invalidateSelf();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        // The same scaling with a cap of 60, so the fill never hides the photo.
        fillPaint.setAlpha(Color.alpha(color) * FILL_TINT / 255);
        invalidateSelf();
    }

    public void setTipColor(int color) {
        tipPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The photo goes first so the shade, tint and edge are drawn over it.
        photo.draw(canvas);
        // Level 2500 gives 0.25, so the wave sits a quarter of the height above the bottom.
        float filled = Math.max(0, Math.min(MAX_LEVEL, getLevel())) / (float) MAX_LEVEL;
        // Empty or full draws a flat rectangle and returns before the next frame is scheduled, so
        // the animation stops until a redraw is requested.
        if (filled == 0f) {
            canvas.drawRect(b, bodyPaint);
            return;
        }
        if (filled == 1f) {
            canvas.drawRect(b, fillPaint);
            return;
        }
        // For bounds 0..400 high at 0.25 filled, the water line is y = 400 - 100 = 300.
        float waterLine = b.bottom - b.height() * filled;
        // A length of zero or below is treated as 1, which keeps the division and the modulo below
        // from failing.
        int waveLength = Math.max(1, length);
        // Whole frames since boot times speed, wrapped to one wave. At 1000 ms, 62 frames * 20 =
        // 1240, and 1240 % 650 gives 590 px.
        float shift = (SystemClock.uptimeMillis() / FRAME_MS * speed) % waveLength;
        edgePath.reset();
        // Steps STEP px and pulls the last x back to b.right, so the edge always ends exactly on
        // the right edge. Empty bounds give a single point.
        for (int x = b.left; ; x += STEP) {
            if (x > b.right) {
                x = b.right;
            }
            double angle = 2 * Math.PI * (x - b.left + shift) / waveLength;
            float y = (float) (waterLine + amplitude * Math.sin(angle));
            // Keeps a large amplitude near empty or full inside the bounds.
            y = Math.max(b.top, Math.min(b.bottom, y));
            if (x == b.left) {
                edgePath.moveTo(x, y);
            } else {
                edgePath.lineTo(x, y);
            }
            if (x == b.right) {
                break;
            }
        }
        // Above the wave: the body colour.
        areaPath.set(edgePath);
        // Closes the edge along the top corners to enclose the part above the wave.
        areaPath.lineTo(b.right, b.top);
        areaPath.lineTo(b.left, b.top);
        areaPath.close();
        canvas.drawPath(areaPath, bodyPaint);
        // Below the wave: the photo, tinted with the fill colour.
        areaPath.set(edgePath);
        // Closes the same edge along the bottom corners to enclose the filled part.
        areaPath.lineTo(b.right, b.bottom);
        areaPath.lineTo(b.left, b.bottom);
        areaPath.close();
        canvas.drawPath(areaPath, fillPaint);
        canvas.drawPath(edgePath, tipPaint);

        // Removing the pending frame first leaves at most one scheduled, however often draw runs.
        unscheduleSelf(nextFrame);
        scheduleSelf(nextFrame, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public boolean onLevelChange(int level) {
        // Returning true tells the caller the look changed.
        invalidateSelf();
        return true;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Only the photo follows the bounds; the wave reads getBounds itself on every draw.
        photo.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return photo.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return photo.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter reach only the photo, not the wave paints.
        photo.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        photo.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
