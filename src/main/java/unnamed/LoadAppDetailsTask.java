package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Looks up, off the main thread, the label and icon of one app from the usage stats and hands
 * it back with its time as a list for the usage grid (empty when the app is no longer installed).
 */
public class LoadAppDetailsTask extends AsyncTask<Void, Void, ArrayList<UsageItem>> {

    public interface Listener {
        void onDetailsLoaded(ArrayList<UsageItem> items);
    }

    private final AppInfo app;
    private final PackageManager packageManager;
    private final Listener listener;

    public LoadAppDetailsTask(AppInfo app, Context context, Listener listener) {
        this.app = app;
        this.packageManager = context.getPackageManager();
        this.listener = listener;
    }

    @Override
    protected ArrayList<UsageItem> doInBackground(Void... voids) {
        ArrayList<UsageItem> items = new ArrayList<>();
        try {
            // Flag 0 asks for no extra info. An app that is not installed is caught below and
            // leaves the list empty.
            ApplicationInfo info = packageManager.getApplicationInfo(app.packageName, 0);
            items.add(new UsageItem(packageManager.getApplicationLabel(info).toString(),
                    packageManager.getApplicationIcon(info), app.usageMillis));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList<UsageItem> items) {
        // Runs on the main thread and always reaches the listener, with either an empty list or
        // one item.
        listener.onDetailsLoaded(items);
    }
}
