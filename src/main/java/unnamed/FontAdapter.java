/*
 * Binds each asset font path to a row. The row's label is the file name without its extension, and
 * it is drawn in a typeface created from that same path, so each name previews its own font.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synorel.batterychargingphoto.R;

import java.io.File;

// Lists the fonts of the assets: each row shows the font's name written in that font.
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {
    private final Context context;
    private final String[] fontPaths;

    public FontAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_font, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String name = new File(fontPaths[position]).getName();
        // Only the last dot counts, and a dot at index 0 is ignored. For example "a.b.ttf" shows
        // "a.b", ".ttf" shows ".ttf" whole, and a name with no dot (-1) shows as it is.
        int dot = name.lastIndexOf('.');
        holder.name.setText(dot > 0 ? name.substring(0, dot) : name);
        // A new Typeface is created from the asset on every bind, and nothing here catches a
        // failure of createFromAsset.
        holder.name.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
    }

    @Override
    public int getItemCount() {
        return fontPaths.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.row_font_name);
        }
    }
}
