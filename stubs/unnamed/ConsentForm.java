// Stand-in for the consent SDK's consent form (the UMP SDK is not served). No network: loading
// gives a form when the consent information says one is available; the form is a plain dialog,
// and either answer records consent as obtained before the dismissed listener runs.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ConsentForm {
    public final ConsentInformation information;

    private ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public static void load(Context context, ConsentManager.FormLoadSuccessListener success,
            ConsentManager.FormLoadFailureListener failure) {
        ConsentInformation information = ConsentInformation.getInstance(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (information.isConsentFormAvailable()) {
                success.onConsentFormLoadSuccess(new ConsentForm(information));
            } else {
                failure.onConsentFormLoadFailure(new FormError("No available form"));
            }
        });
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("This app shows ads. Do you consent to the use of your data for ads?")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> {})
                .setNegativeButton("Do not consent", (dialog, which) -> {})
                .setOnDismissListener(dialog -> {
                    information.setConsentObtained();
                    listener.onConsentFormDismissed(null);
                })
                .show();
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
