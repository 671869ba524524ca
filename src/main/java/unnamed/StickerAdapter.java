package unnamed;

import android.content.Context;

// Lists the sticker images of the assets as thumbnails.
public class StickerAdapter extends ClassicFilterAdapter {

    /**
     * Same rows and binding as ClassicFilterAdapter; only the paths given differ.
     */
    public StickerAdapter(Context context, String[] paths) {
        super(context, paths);
    }
}
