/*
 * UI tests for the backpack tab in MainActivity: login gating, list contents and pull-to-sync, the
 * options fragment's filters and count, the bookmarks map, and the in-app review prompt. Data
 * comes from BackpackSyncTest's helpers plus cacheOfflineSettings, which fills the option and map
 * settings. The list, options and markers fill in after background work, so tests poll with
 * waitFor, idling the main looper between checks. Before and after each test the session is
 * cleared and ReviewPrompt is enabled again. Before each test the stored prompt answer is set to
 * true, so only the review test expects a request.
 */
package org.oblarel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.slider.RangeSlider;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.data.RegionOption;
import org.oblarel.fragment.BookmarksFragment;
import org.oblarel.bookmarks.SessionStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import analytics.AnalyticsEvent;
import app.hikes.ui.BookmarksMapFragment;
import app.hikes.ui.BookmarksOptionsFragment;
import app.report.OfflineDataManager;
import app.report.OfflineRefreshConsumer;
import listeners.ReviewFlowListener;
import review.ReviewPrompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37 backpack tab, J38 its options, J39 its map, J47 the review prompt it asks for. */
@RunWith(RobolectricTestRunner.class)
public class BackpackTabTest extends WebServiceTestBase {

    /**
     * Checks the condition first, so it returns at once if already true. Otherwise it sleeps 20 ms
     * and idles the main looper so posted results land, failing with "timed out waiting for …"
     * after 30 seconds.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Selecting the bottom-navigation item and idling lets the navigation finish. The shown
     * fragment is the primary navigation fragment of the NavHostFragment's child manager.
     */
    static Fragment tab(MainActivity main, int id) {
        NavigationBarView nav = main.findViewById(R.id.bottom_nav);
        nav.setSelectedItemId(id);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * The adapter's cursor position is shared, so it is reset to -1 before reading every row's
     * title. A null or closed cursor gives an empty list, which lets waitFor keep polling while
     * loading.
     */
    static List<String> titles(BookmarksFragment backpack) {
        List<String> out = new ArrayList<>();
        Cursor c = backpack.bookmarksAdapter.getCursor();
        if (c != null && !c.isClosed()) {
            for (c.moveToPosition(-1); c.moveToNext(); ) {
                out.add(c.getString(c.getColumnIndexOrThrow("title")));
            }
        }
        return out;
    }

    static void waitForTitles(BookmarksFragment backpack, String... expected) throws InterruptedException {
        waitFor("titles " + List.of(expected), () -> titles(backpack).equals(List.of(expected)));
    }

    /** Logs in and syncs a backpack of four hikes, saltmere-tidepools marked hiked. */
    static void syncedBackpack() {
        BackpackSyncTest.logIn("rowan_fell", "trail-mix-42");
        for (String uid : new String[] {"gullhaven-lighthouse-loop", "saltmere-tidepools", "cape-orrin-bluffs",
                "north-veldt-summit"}) {
            BackpackSyncTest.bookmark(uid, 0);
        }
        android.content.ContentValues hiked = new android.content.ContentValues();
        hiked.put("hiked", 1);
        hiked.put("hiked_update_timestamp", System.currentTimeMillis());
        BackpackSyncTest.resolver().update(contract.BackpackContract.CONTENT_URI, hiked, "uid=?",
                new String[] {"saltmere-tidepools"});
        BackpackSyncTest.runSyncService();
    }

    /** What OfflineSettingsWorker does at start-up: the option and map settings files. */
    static void cacheOfflineSettings() {
        // getInstance is called before the static requests list is read, and each request is then
        // passed to an OfflineRefreshConsumer on the test thread.
        OfflineDataManager.getInstance();
        OfflineDataManager.requests.forEach(new OfflineRefreshConsumer());
    }

    /**
     * commit() writes synchronously, so the stored answer is in place before the next activity
     * reads it.
     */
    private static void rated(boolean responded) {
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_prompt", Context.MODE_PRIVATE).edit()
                .putBoolean("responded_to_prompt_for_version_920", responded).commit();
    }

    @Before
    public void noSession() {
        BackpackSyncTest.clearSession();
        ReviewPrompt.setEnabled(true);
        rated(true);
    }

    @After
    public void forgetSession() {
        BackpackSyncTest.clearSession();
        ReviewPrompt.setEnabled(true);
    }

    @Test
    public void withoutSessionLoginGateAndWithoutTokenLoginPrompt() {
        // No session: opening the tab starts the login-or-register gate for a result, labelled
        // "backpack" for analytics.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        BookmarksFragment backpack = (BookmarksFragment) tab(main, R.id.fragment_bookmarks);
        ShadowActivity.IntentForResult gate = shadow.getNextStartedActivityForResult();
        assertEquals(LoginOrRegisterActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals("backpack", gate.intent.getStringExtra("analytics_label"));
        // Leaving the gate without logging in goes back home.
        shadow.receiveResult(gate.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.fragment_home, ((NavigationBarView) main.findViewById(R.id.bottom_nav)).getSelectedItemId());

        // A user name without a token skips the gate; the tab shows the no-token view, and tapping
        // it starts LoginActivity.
        SessionStore.INSTANCE.saveCredentials("rowan_fell", null);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        backpack = (BookmarksFragment) tab(again, R.id.fragment_bookmarks);
        assertEquals(null, shadowOf(again).getNextStartedActivityForResult());
        assertTrue(backpack.unauthenticatedView.isShown());
        assertEquals(again.getString(R.string.bookmarks_no_auth_token_text), backpack.unauthenticatedCta.getText().toString());
        backpack.unauthenticatedView.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void listShowsBookmarksFollowsPullToSyncAndOpensHike() throws Exception {
        // The bookmark is unsynced, so the list first shows the uid as its title.
        BackpackSyncTest.logIn("rowan_fell", "trail-mix-42");
        BackpackSyncTest.bookmark("tern-lake", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BookmarksFragment backpack = (BookmarksFragment) tab(main, R.id.fragment_bookmarks);
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
        waitForTitles(backpack, "tern-lake");

        // Pull to refresh: the sync service runs and the list follows what it stored.
        Application app = RuntimeEnvironment.getApplication();
        // onRefresh only records the started service, so the test runs the sync itself. The
        // completion broadcast then stops the refresh indicator and the list reloads with the
        // server title.
        shadowOf(app).clearStartedServices();
        backpack.swipeRefresh.setRefreshing(true);
        backpack.onRefresh();
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(org.oblarel.provider.BackpackSyncService.class.getName(), sync.getComponent().getClassName());
        BackpackSyncTest.runSyncService();
        assertFalse(backpack.swipeRefresh.isRefreshing());
        waitForTitles(backpack, "Tern Lake");
        ListView list = backpack.getListView();
        List<String> rowTexts = new ArrayList<>();
        AppStart.collectTexts(list.getAdapter().getView(0, null, list), rowTexts);
        assertTrue(rowTexts.toString(), rowTexts.contains("Tern Lake"));

        // Clicking row 0 opens HikeDetailsActivity with the row's uid as the "hike_id" extra.
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(HikeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("tern-lake", details.getStringExtra("hike_id"));
    }

    /**
     * Clicks the options button, finds the child fragment by its tag, and waits until its content
     * view is shown.
     */
    private static BookmarksOptionsFragment openOptions(BookmarksFragment backpack) throws InterruptedException {
        backpack.getView().findViewById(R.id.btnOptions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BookmarksOptionsFragment options =
                (BookmarksOptionsFragment) backpack.getChildFragmentManager().findFragmentByTag("e0");
        waitFor("options loaded", () -> options.searchBinding.contentView.isShown());
        return options;
    }

    /**
     * Calls the listener directly as well as setSelection, with the position also used as the id,
     * so dependent state updates at once. For example, the subregion spinner follows the chosen
     * region before it is searched.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        if (spinner.getOnItemSelectedListener() != null) {
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        }
    }

    /**
     * Matches labels by toString(); a missing label fails with an AssertionError naming it.
     */
    private static int indexOf(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                return i;
            }
        }
        throw new AssertionError(label + " not in spinner");
    }

    @Test
    public void optionsNarrowAndOrderListAndCountShowsOnButton() throws Exception {
        // With no options set, the list holds all four synced hikes in title order.
        syncedBackpack();
        cacheOfflineSettings();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BookmarksFragment backpack = (BookmarksFragment) tab(main, R.id.fragment_bookmarks);
        Button button = backpack.getView().findViewById(R.id.btnOptions);
        waitForTitles(backpack, "Cape Orrin Bluffs", "Gullhaven Lighthouse Loop", "North Veldt Summit",
                "Saltmere Tidepools");

        // Not hiked, in one subregion.
        BookmarksOptionsFragment options = openOptions(backpack);
        // Hike type 2 (not hiked) plus a region and one subregion: the button shows "Options (2)"
        // and only Cape Orrin Bluffs matches.
        select(options.searchBinding.hikeTypeSpinner, 2);
        select(options.searchBinding.regionSpinner, indexOf(options.searchBinding.regionSpinner, "Corran Coast"));
        select(options.searchBinding.subregionSpinner, indexOf(options.searchBinding.subregionSpinner, "Saltmere Bay"));
        options.getView().findViewById(R.id.btnGo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Options (2)", button.getText().toString());
        waitForTitles(backpack, "Cape Orrin Bluffs");

        // A whole region: hiked ones.
        options = openOptions(backpack);
        // Reopening keeps the chosen region. Hike type 1 with the whole region leaves only the
        // hiked Saltmere Tidepools.
        assertEquals("Corran Coast", ((RegionOption) options.searchBinding.regionSpinner.getSelectedItem()).getKey());
        select(options.searchBinding.hikeTypeSpinner, 1);
        select(options.searchBinding.subregionSpinner, indexOf(options.searchBinding.subregionSpinner, "All of Corran Coast"));
        options.getView().findViewById(R.id.btnGo).performClick();
        waitForTitles(backpack, "Saltmere Tidepools");

        // Reset, then mileage and elevation ranges sorted by rating.
        options = openOptions(backpack);
        // After clearing, mileage 2–12 and elevation 200–5000 with sort option 1 give "Options
        // (3)". The order is by rating rather than by title, and one hike falls outside the
        // ranges.
        options.getView().findViewById(R.id.btnClearAll).performClick();
        ((RangeSlider) options.searchBinding.mileageSlider).setValues(2f, 12f);
        ((RangeSlider) options.searchBinding.distanceSlider).setValues(200f, 5000f);
        select(options.searchBinding.sortSpinner, 1);
        options.getView().findViewById(R.id.btnGo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Options (3)", button.getText().toString());
        waitForTitles(backpack, "North Veldt Summit", "Cape Orrin Bluffs", "Gullhaven Lighthouse Loop");

        // Text, and back to no options.
        options = openOptions(backpack);
        options.getView().findViewById(R.id.btnClearAll).performClick();
        ((SearchView) options.searchBinding.searchView).setQuery("bluffs", false);
        options.getView().findViewById(R.id.btnGo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Options (1)", button.getText().toString());
        waitForTitles(backpack, "Cape Orrin Bluffs");
        options = openOptions(backpack);
        assertEquals("bluffs", options.searchBinding.searchView.getQuery().toString());
        options.getView().findViewById(R.id.btnClearAll).performClick();
        options.getView().findViewById(R.id.btnGo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Options", button.getText().toString());
        waitForTitles(backpack, "Cape Orrin Bluffs", "Gullhaven Lighthouse Loop", "North Veldt Summit",
                "Saltmere Tidepools");
    }

    @Test
    public void mapShowsBookmarkedHikesAndMarkerOpensHike() throws Exception {
        syncedBackpack();
        cacheOfflineSettings();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BookmarksFragment backpack = (BookmarksFragment) tab(main, R.id.fragment_bookmarks);
        // The map button starts BookmarksMapActivity, which is then built from that same intent.
        backpack.getView().findViewById(R.id.btnShowMap).performClick();
        Intent mapIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(BookmarksMapActivity.class.getName(), mapIntent.getComponent().getClassName());

        BookmarksMapActivity map = Robolectric.buildActivity(BookmarksMapActivity.class, mapIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BookmarksMapFragment fragment = (BookmarksMapFragment) map.getSupportFragmentManager().getFragments().get(0);
        // Waits for one marker per bookmarked hike. markerHikes maps an annotation id to its hike,
        // so clicking a marker opens details for that hike's uid.
        waitFor("markers", () -> fragment.markerHikes.size() == 4);
        List<PointAnnotation> markers = new ArrayList<>(fragment.annotationManager.getAnnotations());
        assertEquals(4, markers.size());
        PointAnnotation marker = markers.get(0);
        String uid = fragment.markerHikes.get(marker.getId()).getUid();
        assertTrue(fragment.annotationManager.performClick(marker));
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(HikeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(uid, details.getStringExtra("hike_id"));
    }

    private static boolean reviewRequested() {
        // Detects a review request only through a log line containing "requestInAppReview".
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains("requestInAppReview"));
    }

    @Test
    public void reviewPromptWaitsForSessionsAndStoredAnswer() throws Exception {
        // A new install: one session counted and no answer yet; the Backpack asks for no review.
        rated(false);
        BackpackSyncTest.logIn("rowan_fell", "trail-mix-42");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.fragment_bookmarks);
        assertFalse(reviewRequested());

        // The developer tool adds twenty sessions: the next backpack view asks for a review.
        DeveloperSettingsActivity settings = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        PreferenceFragmentCompat prefs = (PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0);
        // The developer preference adds twenty sessions, making session_count 21, and the next
        // backpack view requests a review.
        prefs.findPreference("rate_add_twenty_sessions").performClick();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(21, app.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE).getInt("session_count", 0));
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(next, R.id.fragment_bookmarks);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reviewRequested());

        // A completed review flow stores the answer, and no further review is asked for.
        FakeReviewManager manager = new FakeReviewManager(app);
        // Completing the review flow stores the answer for this version. The log is cleared so the
        // next check sees only new lines, and no request follows.
        new ReviewFlowListener(AnalyticsEvent.BOOKMARKS_LIST, manager, next, 8).onComplete(manager.requestReviewFlow());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE)
                .getBoolean("responded_to_prompt_for_version_920", false));
        ShadowLog.clear();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(later, R.id.fragment_bookmarks);
        assertFalse(reviewRequested());

        // Forgetting the answer for this version makes the review due again.
        prefs.findPreference("rate_forget_current_version").performClick();
        tab(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.fragment_bookmarks);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reviewRequested());
    }
}
