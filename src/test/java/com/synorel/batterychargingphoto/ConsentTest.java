/*
 * Robolectric tests of the splash flow. SplashActivity consults the consent information returned
 * by ConsentManager and shows a form only when consent is required and a form is available. It
 * records flags in AppPreferences and then starts MainActivity exactly once. runSplash advances
 * the main looper by 20 seconds of virtual time so every delayed step completes, then returns the
 * intent that was started.
 */
package com.synorel.batterychargingphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import unnamed.AppPreferences;
import unnamed.ConsentInformation;
import unnamed.ConsentManager;

/** Consent: SplashActivity asks the consent stand-in, then goes on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private static Intent runSplash(SplashActivity splash) {
        // Virtual time advances 20 seconds without real waiting, so delayed navigation runs inside
        // the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void consentNotRequired_splashGoesOnToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = runSplash(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second read returning null proves MainActivity was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity()); // main opens once
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the assert.
        assertFalse(AppPreferences.getInstance().getBoolean("00a", true));
        assertFalse(AppPreferences.getInstance().getBoolean("00wq", false));
        assertTrue(ShadowAlertDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void consentRequired_formShown_answerRecorded_thenMain() {
        ConsentInformation info = ConsentManager.getConsentInformation(RuntimeEnvironment.getApplication());
        // Consent must be marked required and the form available before the splash is built, so
        // its check sees both values.
        info.setConsentStatus(ConsentInformation.REQUIRED);
        info.setConsentFormAvailable(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // "00a" is already true while the form is showing, whereas "00wq" becomes true only after
        // the positive button is clicked.
        assertTrue(AppPreferences.getInstance().getBoolean("00a", false));
        assertFalse(AppPreferences.getInstance().getBoolean("00wq", false));
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = runSplash(splash);
        assertTrue(AppPreferences.getInstance().getBoolean("00wq", false));
        assertEquals(ConsentInformation.OBTAINED, info.getConsentStatus());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The total of shown dialogs stays at 1 because obtained consent is not requested again.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size()); // answered once, not asked again

        // reset returns the status to REQUIRED, so the next splash would show the form again.
        info.reset(); // MainActivity's GDPR reset: the form is asked for again
        assertEquals(ConsentInformation.REQUIRED, info.getConsentStatus());
    }
}
