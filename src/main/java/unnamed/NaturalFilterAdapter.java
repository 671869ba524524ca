package unnamed;

import android.content.Context;

// Lists the natural (colour) filter overlays of the assets as thumbnails.
public class NaturalFilterAdapter extends ClassicFilterAdapter {

    /**
     * Same rows and binding as ClassicFilterAdapter; only the paths given differ.
     */
    public NaturalFilterAdapter(Context context, String[] paths) {
        super(context, paths);
    }
}
