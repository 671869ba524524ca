/*
 * Covers the secondary screens: the My Images gallery, the suggestion screen, and MainActivity's
 * popup menu, exit dialog and consent settings. Each test builds its activity with Robolectric and
 * drives it through clicks, reading started intents with next and dialogs through ShadowDialog.
 * AppPreferences is set up before any activity is built, and BatteryInfo and ConsentInformation
 * supply the stored state the screens show.
 */
package com.synorel.batterychargingphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppPreferences;
import unnamed.BatteryInfo;
import unnamed.ConsentForm;
import unnamed.ConsentInformation;
import unnamed.ConsentManager;
import unnamed.ImageListAdapter;

/** My images, the suggestion screen, and the main screen's menu, exit and GDPR dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test; init has to come before getInstance.
     */
    @Before
    public void setUp() {
        AppPreferences.init(context);
        AppPreferences.getInstance().putBoolean("00q", false); // not from the store: no interstitial first
    }

    /**
     * Removes and returns the next started intent, or null if there is none, so repeated calls see
     * the starts in order.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds a fresh row view from the adapter and returns the ViewHolder stored as its tag, so a
     * row can be checked without laying out the grid.
     */
    private static ImageListAdapter.ViewHolder row(GridView grid, int position) {
        return (ImageListAdapter.ViewHolder) grid.getAdapter().getView(position, null, grid).getTag();
    }

    @Test
    public void myImagesListsNewestFirstMarksActiveSharesDeletesAndOpensPreview() throws Exception {
        // Marks external storage as mounted so the screen treats its folder as readable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(context.getExternalFilesDir(""), context.getString(R.string.app_name));
        dir.mkdirs();
        String[] names = {"old.png", "newest.png", "middle.png"};
        // The modification times do not follow the name order: newest.png (3,000,000) must come
        // first, then middle.png, then old.png.
        long[] times = {1_000_000L, 3_000_000L, 2_000_000L};
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Only the PNG signature is written; no test step decodes these files.
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            file.setLastModified(times[i]);
        }
        String active = new File(dir, "middle.png").getAbsolutePath();
        // Stores middle.png as the active image, and the adapter must mark that row.
        new BatteryInfo(context).setImagePath(active);

        MyImagesActivity activity = Robolectric.buildActivity(MyImagesActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridviewimage);
        ImageListAdapter adapter = (ImageListAdapter) grid.getAdapter();
        assertEquals(new File(dir, "newest.png").getAbsolutePath(), adapter.images.get(0));
        assertEquals(active, adapter.images.get(1));
        assertEquals(new File(dir, "old.png").getAbsolutePath(), adapter.images.get(2));
        assertEquals(3, adapter.getCount());

        ImageListAdapter.ViewHolder activeRow = row(grid, 1);
        // The active row is labelled and has no delete control.
        assertEquals("Active Image", activeRow.statusText.getText().toString());
        assertEquals(View.GONE, activeRow.deleteLayout.getVisibility());
        ImageListAdapter.ViewHolder other = row(grid, 2);
        assertEquals(View.VISIBLE, other.deleteLayout.getVisibility());

        // Share: an image chooser around ACTION_SEND of the file.
        other.shareButton.performClick();
        // The share click must start a chooser that wraps an image ACTION_SEND with the file's
        // uri.
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(dir, "old.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete: the dialog's cancel keeps the file, its confirm removes the file and the row.
        other.deleteButton.performClick();
        // Cancel closes the dialog and keeps the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertTrue(new File(dir, "old.png").exists());
        other.deleteButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // In this dialog the confirm button has the id add_btn.
        confirm.findViewById(R.id.add_btn).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(new File(dir, "old.png").exists());
        // The row is removed with the file, so the adapter now holds 2 images.
        assertEquals(2, grid.getAdapter().getCount());

        // Tap: the preview opens with that path.
        grid.performItemClick(new View(activity), 1, 1);
        Intent preview = next(activity);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(active, preview.getStringExtra("img_path"));
    }

    @Test
    public void suggestionActionsOpenMyImagesOrClose() {
        // my_images starts MyImagesActivity and finishes the suggestion screen.
        SuggectionActivity toImages = Robolectric.buildActivity(SuggectionActivity.class).setup().get();
        toImages.findViewById(R.id.my_images).performClick();
        assertEquals(MyImagesActivity.class.getName(), next(toImages).getComponent().getClassName());
        assertTrue(toImages.isFinishing());

        // home and close both finish the screen without starting anything.
        for (int id : new int[]{R.id.home_img, R.id.close_img}) {
            SuggectionActivity screen = Robolectric.buildActivity(SuggectionActivity.class).setup().get();
            screen.findViewById(id).performClick();
            assertTrue(screen.isFinishing());
            assertNull(next(screen));
        }
    }

    /**
     * Opens the popup through the menu button, runs the item by id, asserts that the menu handled
     * it and returns the intent that item started.
     */
    private static Intent pickMenu(MainActivity main, int itemId) {
        main.findViewById(R.id.menu_btn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().performIdentifierAction(itemId, 0));
        return next(main);
    }

    @Test
    public void mainMenuOpensPrivacyShareAndRate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(PrivacyPolicyActivity.class.getName(), pickMenu(main, R.id.privacy).getComponent().getClassName());

        Intent chooser = pickMenu(main, R.id.Share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text ends with the app's store id, "id=" plus the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + context.getPackageName()));

        Intent rate = pickMenu(main, R.id.Rate_us);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the market details uri for this package.
        assertEquals("market://details?id=" + context.getPackageName(), rate.getDataString());
    }

    @Test
    public void backShowsExitDialogWhoseCancelStaysAndExitFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back shows the exit dialog and does not finish the activity.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and leaves the activity running.
        assertFalse(main.isFinishing());

        main.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.exit).performClick();
        assertFalse(again.isShowing());
        // Exit closes the dialog and finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingButtonFollows00aAndGdprResetForgetsTheConsent() {
        MainActivity hidden = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With "00a" not set, the setting button is hidden.
        assertEquals(View.GONE, hidden.findViewById(R.id.setting_btn).getVisibility());

        // Consent required, then given through its form.
        ConsentInformation info = ConsentManager.getConsentInformation(context);
        // Consent is marked as required with a form available, so the consent form can be loaded.
        info.setConsentStatus(ConsentInformation.REQUIRED);
        info.setConsentFormAvailable(true);
        // "00a" is set before the next MainActivity is built, because the button's visibility is
        // read during setup.
        AppPreferences.getInstance().putBoolean("00a", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Loads the consent form and shows it on main; errors are ignored, since the assertions
        // that follow would fail anyway.
        ConsentForm.load(main, form -> form.show(main, error -> { }), error -> { });
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The form's positive button grants consent, which must move the status to OBTAINED.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentInformation.OBTAINED, info.getConsentStatus());

        View setting = main.findViewById(R.id.setting_btn);
        assertEquals(View.VISIBLE, setting.getVisibility());
        setting.performClick();
        Dialog gdpr = ShadowDialog.getLatestDialog();
        // Cancel in the GDPR dialog closes it and leaves the consent unchanged.
        gdpr.findViewById(R.id.cancel_btn).performClick();
        assertFalse(gdpr.isShowing());
        assertEquals(ConsentInformation.OBTAINED, info.getConsentStatus());

        setting.performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        // Reset closes the dialog and sets the consent back to REQUIRED.
        reset.findViewById(R.id.reset_btn).performClick();
        assertFalse(reset.isShowing());
        assertEquals(ConsentInformation.REQUIRED, info.getConsentStatus());
    }
}
