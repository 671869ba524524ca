/*
 * Turns an array of asset paths into RecyclerView rows: one row per path, and each row's image is
 * filled with the drawable loaded for that path when the row is bound. The natural filter and
 * sticker adapters reuse all of this unchanged and differ only in the paths they are given.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.synorel.batterychargingphoto.R;
import com.synorel.batterychargingphoto.Theme_select_Activity;

// Lists the classic filter overlays of the assets as thumbnails (and, through its subclasses, the
// natural filters and the stickers).
public class ClassicFilterAdapter extends RecyclerView.Adapter<ClassicFilterAdapter.Holder> {
    private final Context context;
    /**
     * Row count and order come straight from this array: position n always shows paths[n].
     */
    private final String[] paths;

    public ClassicFilterAdapter(Context context, String[] paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The drawable is loaded again on every bind, including when a recycled row scrolls back
        // into view, because this adapter keeps no cache.
        holder.thumb.setImageDrawable(Theme_select_Activity.loadAssetDrawable(context, paths[position]));
    }

    @Override
    public int getItemCount() {
        return paths.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;

        Holder(View itemView) {
            super(itemView);
            // The image view is looked up once per inflated row, so binding doesn't search the
            // view tree again.
            thumb = itemView.findViewById(R.id.row_filter_img);
        }
    }
}
