/*
 * Robolectric tests that drive the About tab of MainActivity against the web service the base
 * classes start. Each test begins with an empty session and, where needed, signs in through the
 * real login call. It then opens the tab through the bottom navigation and lets the main looper
 * run until the views show the result of the background work. Together the tests cover the profile
 * shown for a valid and a refused token, what logout clears locally and on the service, the
 * deletion request screen, and the links, login and register launches, version and licence texts.
 */
package org.oblarel;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.WorkInfo;

import com.google.android.material.navigation.NavigationBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.bookmarks.DatabaseHelper;
import org.oblarel.bookmarks.SessionStore;
import org.oblarel.fragment.AboutFragment;
import org.oblarel.intentservice.UploadTripReportService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.errors.ReportSubmitException;
import app.report.ObjectWrapper;
import contract.BackpackContract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The About tab: J6 profile, J7 log out, J8 account deletion request, J43 links, version and licences. */
@RunWith(RobolectricTestRunner.class)
public class AboutAccountTest extends AccountTestBase {

    /**
     * Selects the About item of the bottom navigation, then takes the primary navigation fragment
     * of the NavHostFragment's child manager; the cast throws if the current destination is not an
     * AboutFragment.
     */
    private static AboutFragment openAbout(MainActivity main) throws InterruptedException {
        ((NavigationBarView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.fragment_about);
        // The condition is already true, but waitFor still idles the main looper once, and that is
        // what lets the pending navigation run before the fragment is looked up.
        waitFor(() -> true);
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (AboutFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Clicks the positive button of the most recently shown dialog, so it must be called right
     * after the click that opened the confirmation; it throws if that dialog is not an androidx
     * AlertDialog.
     */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Throws if the view with that id is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signedInUserSeesProfileAndRefusedTokenLeavesHeaderEmpty() throws Exception {
        signIn("rowan_fell", "trail-mix-42");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutFragment about = openAbout(main);
        // The profile loads off the main thread, so the test polls until the name appears before
        // it checks the other fields.
        waitFor(() -> "rowan_fell".contentEquals(about.views.nameText.getText()));
        assertEquals("rowan@example.org", about.views.emailText.getText().toString());
        assertTrue(about.views.signedInContainer.isShown());
        assertFalse(about.views.signedOutContainer.isShown());
        assertFalse(about.views.progressBar.isShown());

        // 401 from GET Profile: no account details are shown.
        SessionStore.INSTANCE.saveCredentials("rowan_fell", "revoked-token");
        // A new activity makes the fragment request the profile again, this time with the token
        // just saved.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutFragment refused = openAbout(again);
        // The test waits on the progress bar rather than on the name, because after a refusal the
        // name stays empty and waiting for it would time out.
        waitFor(() -> !refused.views.progressBar.isShown());
        assertEquals("", refused.views.nameText.getText().toString());
        assertEquals("", refused.views.emailText.getText().toString());
    }

    @Test
    public void logoutRevokesTokenAndClearsSessionReportsAndPendingUploads() throws Exception {
        String token = signIn("rowan_fell", "trail-mix-42");
        ContentResolver resolver = app().getContentResolver();
        ContentValues hike = new ContentValues();
        hike.put("uid", "hike-1");
        hike.put("title", "Hike");
        // The report's hike_id is the row id parsed from the Uri that the hike insert returns, so
        // the report points at the hike just inserted.
        long hikeRow = ContentUris.parseId(resolver.insert(BackpackContract.CONTENT_URI, hike));
        ContentValues report = new ContentValues();
        report.put("hike_id", String.valueOf(hikeRow));
        report.put("uid", "report-1");
        resolver.insert(BackpackContract.TRIP_REPORTS_URI, report);
        // Pending uploads are written straight into the SQLite table, not through the content
        // resolver; the same handle counts the rows at the end of the test.
        SQLiteDatabase db = new DatabaseHelper(app()).getWritableDatabase();
        ContentValues pending = new ContentValues();
        // Minimal values, since the test only checks that the row is gone.
        pending.put("creation_timestamp", 1L);
        pending.put("pending_photo_upload_files", "[]");
        pending.put("report_json", "{}");
        db.insert("pending_trip_report_upload", null, pending);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutFragment about = openAbout(main);
        about.views.logoutButton.performClick();
        confirmDialog();
        waitFor(() -> about.views.signedOutContainer.isShown());

        assertNull(SessionStore.INSTANCE.getUserName());
        // Checks that the stored preferences are gone as well as the in-memory session.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).contains("auth_token"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).contains("user_name"));
        try {
            // fetchProfile runs off the main thread through call; the revoked token must make it
            // throw ReportSubmitException, and any other exception propagates and fails the test.
            call(() -> ObjectWrapper.fetchProfile(app(), token));
            fail("the service still accepts the token");
        } catch (ReportSubmitException expected) {
            // DELETE Token revoked it
        }
        // Logout must also remove the local trip reports and hikes that were seeded above.
        assertEquals(0, count(resolver, BackpackContract.TRIP_REPORTS_URI));
        assertEquals(0, count(resolver, BackpackContract.CONTENT_URI));

        // The pending uploads are dropped by the upload service the logout started.
        String action = "org.oblarel.intentservice.CreateTripReportService.ACTION_CLEAR_PENDING_REPORTS";
        // getNextStartedService consumes each started service, so the loop skips other starts
        // until it finds the clear action; clear is null if none was started.
        Intent clear = shadowOf(app()).getNextStartedService();
        while (clear != null && !action.equals(clear.getAction())) {
            clear = shadowOf(app()).getNextStartedService();
        }
        assertNotNull(clear);
        // Robolectric does not run started services by itself, so the test builds the upload
        // service with the captured intent and delivers the start command by hand, then polls
        // until the table is empty in case the rows are removed on another thread.
        Robolectric.buildService(UploadTripReportService.class, clear).create().startCommand(0, 1);
        waitFor(() -> DatabaseUtils.queryNumEntries(db, "pending_trip_report_upload") == 0);
    }

    /**
     * The cursor is closed by try-with-resources; a null cursor would throw here.
     */
    private static int count(ContentResolver resolver, Uri uri) {
        try (android.database.Cursor c = resolver.query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void deletionRequestShowsFormTextAndServiceReply() throws Exception {
        signIn("rowan_fell", "trail-mix-42");
        // The form text comes from the option files the OfflineSettingsWorker writes.
        assertEquals(WorkInfo.State.SUCCEEDED, runUniqueWork(app(), "OfflineSettingsWorker").getState());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openAbout(main).views.deleteAccountButton.performClick();
        // The button starts the deletion screen for a result with request code 5000; the test then
        // builds that activity from the captured intent, since Robolectric does not launch it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RequestAccountDeletionActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5000, started.requestCode);

        RequestAccountDeletionActivity deletion = Robolectric.buildActivity(RequestAccountDeletionActivity.class,
                started.intent).setup().get();
        // The form is only shown once its text has loaded, so the test waits for its container
        // before reading the message.
        waitFor(() -> deletion.findViewById(R.id.containerDeletionForm).isShown());
        assertTrue(text(deletion, R.id.txtMessage).startsWith("Tell us why you are leaving."));
        ((EditText) deletion.findViewById(R.id.editExplanation)).setText("Moving abroad");
        deletion.findViewById(R.id.btnDeleteAccount).performClick();
        confirmDialog();
        // The result container appears after the service replies to the request.
        waitFor(() -> deletion.findViewById(R.id.containerDeletionResult).isShown());
        assertEquals("We received your request to delete the account rowan_fell. It will be deleted within 30 days.",
                text(deletion, R.id.txtResult));
        // Done must finish the deletion activity.
        deletion.findViewById(R.id.btnDone).performClick();
        assertTrue(deletion.isFinishing());
    }

    /**
     * No sign-in, so the tab must show the signed-out container.
     */
    @Test
    public void linksVersionAndLicences() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutFragment about = openAbout(main);
        ShadowActivity shadow = shadowOf(main);
        assertTrue(about.views.signedOutContainer.isShown());
        int[] links = {R.id.btnPrivacy, R.id.btnTOS, R.id.btnJoinWTA};
        String[] urls = {"https://www.outdoor-group.example/about/privacy",
                "https://www.outdoor-group.example/about/terms-of-service",
                "https://www.outdoor-group.example/mobilemembership"};
        // links and urls are index-aligned; each click must start one ACTION_VIEW intent, which
        // getNextStartedActivity consumes in order.
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            Intent view = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        main.findViewById(R.id.btnFeedback).performClick();
        // The feedback button wraps a send intent in a chooser, so the mail intent is read from
        // the chooser's EXTRA_INTENT.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("androidphone@outdoor-group.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        about.views.loginButton.performClick();
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Login is started for a result with request code 3000; for register only the target
        // activity is checked.
        assertEquals(3000, login.requestCode);
        about.views.registerButton.performClick();
        ShadowActivity.IntentForResult register = shadow.getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());

        assertEquals("Version 9.2.0", about.views.versionText.getText().toString());
        // Each licence view must have some text; the Gson one is also checked for its opening
        // word.
        for (int id : new int[] {R.id.license_aosp, R.id.license_android_x, R.id.license_gson, R.id.license_okhttp,
                R.id.license_picasso, R.id.license_apache}) {
            assertTrue(text(main, id).length() > 0);
        }
        assertTrue(text(main, R.id.license_gson).startsWith("Gson"));
    }
}
