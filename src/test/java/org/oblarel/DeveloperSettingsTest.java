/*
 * Drives the developer settings screen, passing choices through the same change-listener path a
 * dialog uses. It checks the API base URL, the preference summaries, sign-out on a server change,
 * and the reset tools. Each test opens the activity and takes the PreferenceFragmentCompat from
 * its content frame. Server changes queue session resets on the app executor, so tests drain that
 * executor before later steps, keeping a late reset from undoing a newer sign-in.
 */
package org.oblarel;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.bookmarks.SessionStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.network.WtaApi;
import executors.AppExecutors;
import contract.BackpackContract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J46: developer settings change the server the app talks to, show summaries, and their tools act. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsTest extends AccountTestBase {

    /**
     * Builds the activity through its full lifecycle so the fragment is attached; the cast assumes
     * the content frame holds a PreferenceFragmentCompat.
     */
    private static PreferenceFragmentCompat open() {
        DeveloperSettingsActivity activity = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** What the list dialog does with a choice. */
    private static void choose(ListPreference preference, String value) {
        // Only a true result from the listener stores the value, so a vetoed choice leaves the
        // preference and everything derived from it unchanged.
        if (preference.callChangeListener(value)) {
            preference.setValue(value);
        }
    }

    /**
     * Same accept-then-store order as choose, for text entries.
     */
    private static void type(EditTextPreference preference, String text) {
        if (preference.callChangeListener(text)) {
            preference.setText(text);
        }
    }

    /** Waits until the session resets queued on the app's 3-thread executor so far have run. */
    private static void drainAppExecutor() throws InterruptedException {
        // Three tasks that each count down and then block on the latch: the count reaches zero
        // only when all three threads run these tasks at the same moment, so none of them can
        // still be busy with earlier work.
        CountDownLatch all = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            AppExecutors.getInstance().executor.execute(() -> {
                all.countDown();
                try {
                    all.await();
                } catch (InterruptedException ignored) {
                    // done
                }
            });
        }
        // Fails the test instead of hanging if the threads are not all free within 20 seconds; the
        // blocked tasks are released as soon as the count hits zero.
        assertTrue(all.await(20, TimeUnit.SECONDS));
    }

    /**
     * Each step reads the base URL right after the change, so the URL must follow the preferences
     * synchronously.
     */
    @Test
    public void environmentAndEndpointChangeBaseUrlAndSummaries() throws Exception {
        // The assertion right after shows the base URL follows the stored preferences even before
        // the settings screen exists: CUSTOM with "qa" puts qa in the host.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("server_environment", "CUSTOM").putString("custom_endpoint", "qa").commit();
        assertEquals("https://qa.trailsite.example/", WtaApi.baseUrl);
        // The change above queued a session reset; draining it keeps it from running during the
        // later steps.
        drainAppExecutor();
        PreferenceFragmentCompat settings = open();
        ListPreference environment = settings.findPreference("server_environment");
        EditTextPreference endpoint = settings.findPreference("custom_endpoint");
        // The CUSTOM summary shows the endpoint in parentheses; the month was never set, so it
        // shows its default label.
        assertEquals("Custom (qa)", environment.getSummary().toString());
        assertEquals("qa", endpoint.getSummary().toString());
        assertEquals("Current month", settings.findPreference("homescreen_month").getSummary().toString());

        choose(environment, "STAGING");
        assertEquals("https://staging.trailsite.example/", WtaApi.baseUrl);
        assertEquals("Staging", environment.getSummary().toString());
        ListPreference month = settings.findPreference("homescreen_month");
        // The stored value is not the month's number: "4" shows as May.
        choose(month, "4");
        assertEquals("May", month.getSummary().toString());
        // The endpoint counts only for CUSTOM.
        type(endpoint, "bad host");
        // Still staging: the endpoint text is stored but not applied while another environment is
        // chosen.
        assertEquals("https://staging.trailsite.example/", WtaApi.baseUrl);
        // Drains the reset from the staging switch before signing in, so that reset cannot clear
        // the new session.
        drainAppExecutor();
        signIn("rowan_fell", "trail-mix-42");
        choose(environment, "CUSTOM");
        // Switching to CUSTOM now applies the stored text; an endpoint containing a space yields
        // the invalid host, while the summary keeps the raw text.
        assertEquals("https://invalid.trailsite.example/", WtaApi.baseUrl);
        assertEquals("Custom (bad host)", environment.getSummary().toString());
        // A server change signs the user out.
        waitFor(() -> SessionStore.INSTANCE.getUserName() == null);
        type(endpoint, "qa2");
        // With CUSTOM chosen, a new endpoint applies at once: "qa2" becomes the host.
        assertEquals("https://qa2.trailsite.example/", WtaApi.baseUrl);
        assertEquals("qa2", endpoint.getSummary().toString());
        choose(environment, "PRODUCTION");
        assertEquals("https://www.trailsite.example/", WtaApi.baseUrl);
        // A freshly opened screen reads the stored value, so this proves the choice persisted
        // beyond the open fragment.
        assertEquals("Production", open().findPreference("server_environment").getSummary().toString());
        // Drains the resets from the last changes so they cannot spill into the next test.
        drainAppExecutor();
    }

    /**
     * Opening the screen the first time, with the default Production environment, must not count
     * as a server change.
     */
    @Test
    public void firstOpenKeepsSessionAndBackpack() throws Exception {
        signIn("rowan_fell", "trail-mix-42");
        ContentValues hike = new ContentValues();
        hike.put("uid", "hike-1");
        hike.put("title", "Hike");
        app().getContentResolver().insert(BackpackContract.CONTENT_URI, hike);
        // Production is the default summary when nothing was stored.
        assertEquals("Production", open().findPreference("server_environment").getSummary().toString());
        // Drains anything the first open might have queued before checking that the session and
        // the Backpack row survived.
        drainAppExecutor();
        assertEquals("rowan_fell", SessionStore.INSTANCE.getUserName());
        assertEquals("hike-1", value(app().getContentResolver(), BackpackContract.CONTENT_URI, "uid"));
    }

    @Test
    public void toolsResetStateInvalidateTokenAndResetSyncDates() throws Exception {
        PreferenceFragmentCompat settings = open();
        signIn("rowan_fell", "trail-mix-42");
        // Invalidation leaves the user name and a non-empty token locally; the fetch below shows
        // the service now refuses that token.
        settings.findPreference("invalidate_token").performClick();
        assertEquals("rowan_fell", SessionStore.INSTANCE.getUserName());
        String token = SessionStore.INSTANCE.getAuthToken();
        assertTrue(token != null && !token.isEmpty());
        try {
            // Only ReportSubmitException is caught, so a fetch that succeeds reaches the
            // AssertionError, which propagates and fails the test.
            call(() -> app.report.ObjectWrapper.fetchProfile(app(), token));
            throw new AssertionError("the service accepts the invalidated token");
        } catch (app.errors.ReportSubmitException expected) {
            // refused: 401
        }

        // Reset signs out off the main thread, hence the wait; the toast text begins with the
        // tool's summary string.
        settings.findPreference("reset_app_state").performClick();
        waitFor(() -> SessionStore.INSTANCE.getUserName() == null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app().getString(R.string.dev_settings_reset_app_state_summary)));

        ContentResolver resolver = app().getContentResolver();
        ContentValues hike = new ContentValues();
        hike.put("uid", "hike-1");
        hike.put("title", "Hike");
        // Non-null sync fields on both tables give the reset something to clear.
        hike.put("last_sync_date", 1000L);
        hike.put("last_sync_app_version", 920);
        long row = ContentUris.parseId(resolver.insert(BackpackContract.CONTENT_URI, hike));
        ContentValues report = new ContentValues();
        // The report refers to its hike by the hike's row id, stored as text.
        report.put("hike_id", String.valueOf(row));
        report.put("uid", "report-1");
        report.put("last_sync_date", 1000L);
        resolver.insert(BackpackContract.TRIP_REPORTS_URI, report);
        // The reset clears the hike's sync date and app version and the report's sync date; each
        // table holds one row here, so the first-row read checks it.
        settings.findPreference("reset_last_sync_dates").performClick();
        assertNull(value(resolver, BackpackContract.CONTENT_URI, "last_sync_date"));
        assertNull(value(resolver, BackpackContract.CONTENT_URI, "last_sync_app_version"));
        assertNull(value(resolver, BackpackContract.TRIP_REPORTS_URI, "last_sync_date"));
        assertEquals(app().getString(R.string.dev_settings_reset_last_sync_date_toast), ShadowToast.getTextOfLatestToast());
    }

    private static String value(ContentResolver resolver, Uri uri, String column) {
        // Reads the column from the first row; the query must return a non-empty cursor, and
        // try-with-resources closes it.
        try (Cursor c = resolver.query(uri, new String[] {column}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
