/*
 * Binds a list of UsageItem rows to a RecyclerView, one item_app_usage view per row showing the
 * app's icon, label and foreground time. onCreateViewHolder inflates a row and its ViewHolder
 * looks up the three views once. onBindViewHolder then fills those views from the item at the
 * given position. The adapter keeps a reference to the caller's list rather than a copy, and
 * refresh swaps that reference, so getItemCount always reports the size of the list currently
 * held.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synorel.batterychargingphoto.R;

import java.util.ArrayList;

/**
 * Grid of the apps used, each with its icon, name and foreground time.
 */
public class UsageAdapter extends RecyclerView.Adapter<UsageAdapter.ViewHolder> {
    private ArrayList<UsageItem> items;
    private final LayoutInflater inflater;

    public UsageAdapter(ArrayList<UsageItem> items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /** Shows the given list (the caller may pass the list this adapter already holds). */
    public void refresh(ArrayList<UsageItem> items) {
        this.items = items;
        // notifyDataSetChanged redraws every row, so passing the same list after editing it in
        // place still updates the grid.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params apply.
        return new ViewHolder(inflater.inflate(R.layout.item_app_usage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UsageItem item = items.get(position);
        // Integer division drops partial minutes: 3,599,999 ms gives 59 minutes.
        long minutes = item.usageMillis / 60000;
        holder.icon.setImageDrawable(item.icon);
        holder.name.setText(item.label);
        // Hours are not capped at 24. For example, 3,600,000 ms is 60 minutes, which shows as "1h
        // 00m", and 90 minutes shows as "1h 30m"; %02d pads single-digit minutes.
        holder.time.setText(minutes / 60 + "h " + String.format("%02d", minutes % 60) + "m");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name, time;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_app_icon);
            name = view.findViewById(R.id.tv_app_name);
            time = view.findViewById(R.id.tv_app_usage_time);
        }
    }
}
