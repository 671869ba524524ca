package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions for the gallery and camera flows: the media-images permission on SDK 33
 * and later, external storage read before that, and the camera. Constructed once by the main
 * screen; the static calls then work on that activity.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 100;
    /**
     * Set by the constructor. Every static call before one is constructed throws
     * NullPointerException.
     */
    private static Activity activity;

    public PermissionHelper(Activity activity) {
        PermissionHelper.activity = activity;
    }

    private static String[] permissions() {
        // From SDK 33, gallery images need READ_MEDIA_IMAGES in place of external storage read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    }

    public static boolean hasPermissions() {
        for (String permission : permissions()) {
            // Every permission must be granted; one missing gives false.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions() {
        // The answer arrives in the activity's onRequestPermissionsResult with request code 100.
        ActivityCompat.requestPermissions(activity, permissions(), REQUEST_CODE);
    }

    public static boolean shouldShowRationale() {
        for (String permission : permissions()) {
            // True when any one permission still warrants an explanation.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** Denied with "don't ask again": the grant can only be given in the app's settings. */
    public static void handlePermissionDenied() {
        Toast.makeText(activity, "Please allow the permissions in the app settings.", Toast.LENGTH_LONG).show();
        // The "package:" URI selects this app's page in the system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
