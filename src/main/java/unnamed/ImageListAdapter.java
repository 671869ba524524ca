/*
 * Backs a list of saved image paths, inflating one row per path with a Glide-loaded thumbnail,
 * share and delete buttons, and a status that marks the row matching the active image. The active
 * path is read once in the constructor, so rows reflect it only as of then unless activeImage is
 * reassigned. Deleting removes the file and asks the images screen to reload; sharing sends a file
 * URI through the system chooser.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.synorel.batterychargingphoto.MyImagesActivity;
import com.synorel.batterychargingphoto.R;

import java.io.File;
import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {
    public Activity activity;
    public static LayoutInflater inflater = null;
    /**
     * Paths in display order; row positions index straight into this list.
     */
    public ArrayList<String> images;
    public BatteryInfo helper;
    /**
     * Path of the image currently in use; the row whose path equals it hides its delete control.
     */
    public String activeImage;

    public ImageListAdapter(Activity activity, ArrayList<String> images) {
        this.activity = activity;
        this.images = images;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        helper = new BatteryInfo(this.activity);
        activeImage = helper.getImagePath();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    /**
     * Builds a confirmation dialog; only the confirm button deletes the file at path, then reloads
     * the list through the images activity and closes the dialog.
     */
    public void showDeleteDialog(final String path) {
        final Dialog dialog = new Dialog(activity, R.style.TransparentBackground);
        dialog.setContentView(R.layout.delete_dialog);
        TextView cancel_btn = dialog.findViewById(R.id.cancel_btn);
        TextView add_btn = dialog.findViewById(R.id.add_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new File(path).delete();
                MyImagesActivity.instance.loadImages();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void shareImage(String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Returns the position itself rather than the path; read images directly to get the path.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mywork_images_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.mywork_row_image);
            viewHolder.statusText = convertView.findViewById(R.id.active_satatus);
            viewHolder.activeAnimation = convertView.findViewById(R.id.active_anim);
            viewHolder.deleteLayout = convertView.findViewById(R.id.delete_rel);
            viewHolder.deleteButton = convertView.findViewById(R.id.delete_img);
            viewHolder.shareButton = convertView.findViewById(R.id.share_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are reattached on every bind and read the position back from the button tag at
        // click time, so a recycled row acts on the position it was most recently bound to.
        viewHolder.shareButton.setTag(position);
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                String path = images.get(position);
                shareImage(path);
            }
        });
        viewHolder.deleteButton.setTag(position);
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                String path = images.get(position);
                showDeleteDialog(path);
            }
        });
        String path = images.get(position);
        // Both branches set the delete area, status text and animation, because a recycled row may
        // still show the other state.
        if (activeImage.equals(path)) {
            viewHolder.deleteLayout.setVisibility(View.GONE);
            viewHolder.statusText.setText("Active Image");
            viewHolder.statusText.setTextColor(activity.getResources().getColor(R.color.white));
            viewHolder.activeAnimation.setVisibility(View.VISIBLE);

        } else {
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText("Ready to  active");
            viewHolder.statusText.setTextColor(activity.getResources().getColor(R.color.not_active));
            viewHolder.activeAnimation.setVisibility(View.GONE);
        }
        // Called on every bind so a recycled row gets the image for its new position.
        Glide.with(activity).load(images.get(position)).into(viewHolder.imageView);
        return convertView;
    }

    /**
     * Caches a row's child views so rebinding avoids repeated lookups.
     */
    public static class ViewHolder {
        public LottieAnimationView activeAnimation;
        public ImageView imageView;
        public TextView statusText;
        public ImageView deleteButton;
        public ImageView shareButton;
        public LinearLayout deleteLayout;

    }
}
