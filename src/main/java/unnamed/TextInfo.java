/*
 * A mutable holder. The constructor copies its arguments into public fields, and each setter
 * overwrites one field with no range or null check, so callers can change an item's values before
 * or after applying them. Nothing updates the view when a field changes;
 * TextStickerView.setTextInfo has to be called again.
 */
package unnamed;

// The values of one text or sticker item on the editor canvas; TextStickerView.setTextInfo applies them.
public class TextInfo {
    public String text;
    /**
     * This is only the file name: setTextInfo looks it up under the assets' font/ folder.
     */
    public String fontName;
    public int textColor;
    // Text opacity in percent (0..100).
    public int textAlpha;
    public int shadowColor;
    /**
     * Used by setTextInfo as the blur radius of the text's shadow layer, in pixels. A value of 0
     * gives no shadow.
     */
    public int shadowSpread;
    /**
     * setTextInfo doesn't read this and clears any background drawable, so an image has to be
     * given afterwards through setbgimg.
     */
    public String bgImage;
    /**
     * This is painted as the background view's colour. The alpha field below doesn't fade it.
     */
    public int bgColor;
    // Background opacity (0..255).
    public int alpha;
    /**
     * Set with View.setX and setY, so it is relative to the parent's left and top, in pixels.
     */
    public float x;
    public float y;
    /**
     * Width and height become the layout params' size in pixels.
     */
    public int width;
    public int height;
    /**
     * Degrees, passed to View.setRotation, which turns the item about its centre by default.
     */
    public float rotation;
    /**
     * Shadow offset in pixels: the dx and dy of the text's shadow layer.
     */
    public int shadowX;
    public int shadowY;

    public TextInfo(int id, String text, String fontName, int textColor, int textAlpha, int shadowColor,
                    int shadowSpread, String bgImage, int bgColor, int alpha, float x, float y, int width,
                    int height, float rotation, String type, int order, int shadowX, int shadowY) {
        this.text = text;
        this.fontName = fontName;
        this.textColor = textColor;
        this.textAlpha = textAlpha;
        this.shadowColor = shadowColor;
        this.shadowSpread = shadowSpread;
        this.bgImage = bgImage;
        this.bgColor = bgColor;
        this.alpha = alpha;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.shadowX = shadowX;
        this.shadowY = shadowY;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowSpread(int shadowSpread) {
        this.shadowSpread = shadowSpread;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
    }

    public void setShadowY(int shadowY) {
        this.shadowY = shadowY;
    }
}
