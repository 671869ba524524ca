// Stand-in for the consent SDK's consent information (the UMP SDK is not served). No network: the
// answer an update would fetch is kept in the app's private preferences file "consent_information":
// consent not required and no form, unless a test sets a status or a form through the two setters.
// Consent given through the form makes the status "obtained" until reset() clears it.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;

    public final SharedPreferences store;

    private ConsentInformation(Context context) {
        store = context.getApplicationContext().getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // The failure listener is never called here; the UMP SDK calls it when an update fails.
        new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        return store.getBoolean("obtained", false) ? OBTAINED : store.getInt("status", NOT_REQUIRED);
    }

    public boolean isConsentFormAvailable() {
        return store.getBoolean("form", false);
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == NOT_REQUIRED || status == OBTAINED;
    }

    /** Forgets the consent given, so a required status asks again. */
    public void reset() {
        store.edit().remove("obtained").apply();
    }

    /** The user answered the form. */
    void setConsentObtained() {
        store.edit().putBoolean("obtained", true).apply();
    }

    /** Test setter: the status an update reports (1 not required, 2 required). */
    public void setConsentStatus(int status) {
        store.edit().putInt("status", status).apply();
    }

    /** Test setter: whether a consent form is available. */
    public void setConsentFormAvailable(boolean available) {
        store.edit().putBoolean("form", available).apply();
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
