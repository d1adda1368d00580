/*
 * Exercises the hike details screen against the test web service. Each test builds the activity
 * from an intent, waits for background loading by polling with the main looper idled, and then
 * inspects the fragment's views and the intents it starts. Login stores credentials from a real
 * login call, and the session is wiped before and after every test. Bookmarks live in the Backpack
 * content provider, so tests seed rows there and read them back. Offline and slow-network cases
 * are staged by clearing the active network or by holding the service's store lock while the
 * screen starts.
 */
package org.oblarel;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.bookmarks.DatabaseHelper;
import org.oblarel.bookmarks.SessionStore;
import org.oblarel.data.SearchParams;
import org.oblarel.data.SelectableOption;
import org.oblarel.provider.BackpackProvider;
import org.oblarel.provider.BackpackSyncService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.hikes.ui.HikeDetailsFragment;
import app.hikes.ui.HikeDetailsMapFragment;
import app.hikes.ui.HikeDetailsTextFragment;
import app.hikes.ui.ImageSlideShowFragment;
import app.network.WtaApi;
import app.report.OfflineDataManager;
import app.report.OfflineRefreshConsumer;
import contract.BackpackContract;
import navigation.StartLocation;
import webservice.StandInService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J18-J27: the hike details screen and what its buttons start, logged in, logged out and offline. */
@RunWith(RobolectricTestRunner.class)
public class HikeDetailsTest extends WebServiceTestBase {

    /**
     * A hike id the test service knows; most tests open it.
     */
    private static final String HIKE = "north-veldt-summit";
    private Context app;

    @Before
    public void forgetSession() {
        app = RuntimeEnvironment.getApplication();
        SessionStore.INSTANCE.userName = null;
        SessionStore.INSTANCE.authToken = null;
    }

    @After
    public void clearSession() {
        forgetSession();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 20-second deadline; the condition is checked before the deadline in each round, so a
        // condition that turns true on the last round still passes.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idle first so main-thread posts from the loaders are applied before the condition is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(50);
        }
    }

    private void logIn() throws Exception {
        // The token comes from a real login against the test service; saving it with the name
        // makes the session logged in.
        SessionStore.INSTANCE.saveCredentials("rowan_fell", WtaApi.login((WTAApplication) app, "rowan_fell", "trail-mix-42"));
    }

    private static HikeDetailsFragment details(HikeDetailsActivity activity) {
        return (HikeDetailsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private HikeDetailsFragment open(HikeDetailsActivity activity, boolean engagement) throws Exception {
        // Ready means the fragment exists and holds its hike; with engagement true it must also
        // hold the user's data, which stays null when logged out.
        waitUntil(() -> details(activity) != null && details(activity).hike != null
                && (!engagement || details(activity).userData != null));
        return details(activity);
    }

    private HikeDetailsActivity start(String hikeId, boolean hint) {
        return Robolectric.buildActivity(HikeDetailsActivity.class,
                HikeDetailsActivity.createHikeDetailsIntent(app, hikeId, hint)).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private Cursor bookmark(String uid) {
        // Columns in this order, read by index: 0 deleted, 1 synced, 2 hiked, 3 hiked timestamp.
        return app.getContentResolver().query(BackpackContract.CONTENT_URI,
                new String[] {"deleted", "synced", "hiked", "hiked_update_timestamp"}, "uid=?", new String[] {uid}, null);
    }

    @Test
    public void loggedInViewShowsHikeAlertsReportEngagementAndRecordsVisit() throws Exception {
        logIn();
        HikeDetailsActivity activity = start(HIKE, false);
        HikeDetailsFragment f = open(activity, true);
        // Alerts fill in after the hike itself, so they are awaited separately.
        waitUntil(() -> f.views.alertsContainer.getChildCount() > 0);

        assertEquals("North Veldt Summit", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, f.views.contentContainer.getVisibility());
        assertEquals(4.8f, f.views.ratingBar.getRating(), 0.01f);
        assertTrue(text(f.views.voteCountText).contains("120"));
        assertTrue(text(f.views.mileageText).contains("11.4"));
        // Grouped and plain digits are both accepted, because number formatting depends on the
        // locale.
        assertTrue(text(f.views.elevationGainText).contains("4100") || text(f.views.elevationGainText).contains("4,100"));
        assertTrue(f.views.featuresListContainer.getChildCount() >= 4);
        assertTrue(text(f.views.messageText).contains("Switchbacks through forest"));
        assertEquals(2, f.imagePager.getAdapter().getItemCount());
        assertEquals(1, f.views.hikeSupplementsLayout.getChildCount());
        assertTrue(((TextView) f.views.alertsContainer.getChildAt(0)).getText().toString().startsWith("Snow above 5,000 ft"));
        // Index 0 of the compound drawables is the left one, so the alert carries an icon there.
        assertNotNull(((TextView) f.views.alertsContainer.getChildAt(0)).getCompoundDrawables()[0]);
        // The latest trip report of the hike, by this user; the engagement says not hiked and it is not bookmarked.
        assertEquals(View.VISIBLE, f.views.mostRecentTripReportContainer.getVisibility());
        assertEquals("rowan_fell", text(f.views.mostRecentTripReportAuthorText));
        assertNotNull(f.userData.getMostRecentTripReport());
        assertFalse(f.hiked);
        assertEquals(View.GONE, f.views.markHikedButton.getVisibility());
        assertEquals(app.getString(R.string.hike_details_add_bookmark), text(f.views.bookmarkButton));

        // Opening the hike records a visit in recent_hikes; a count of one shows the visit is
        // stored once.
        Cursor c = new DatabaseHelper(app).getReadableDatabase().query("recent_hikes",
                new String[] {"hike_name", "hike_region"}, "hike_uid=?", new String[] {HIKE}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("North Veldt Summit", c.getString(0));
        assertNotNull(c.getString(1));
        assertEquals(1, c.getCount());
        c.close();

        f.views.mostRecentTripReportContainer.performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripReportDetailActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(HIKE, report.getStringExtra("hike_id"));
        // The report id comes from the service, so only its presence is checked.
        assertNotNull(report.getStringExtra("report_id"));
    }

    @Test
    public void viewLinkOpensTheHikeOfItsThirdPathSegment() throws Exception {
        // The hike id is the third path segment: go-hiking, hikes, tern-lake gives tern-lake.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trailsite.example/go-hiking/hikes/tern-lake"));
        HikeDetailsActivity activity = Robolectric.buildActivity(HikeDetailsActivity.class, link).setup().get();
        HikeDetailsFragment f = open(activity, false);
        assertTrue(activity.openedFromLink);
        assertEquals("tern-lake", f.hike.getUid());
        // Logged out: no engagement, no mark-hiked button.
        assertNull(f.userData);
        assertEquals(View.GONE, f.views.markHikedButton.getVisibility());

        // This link has a single segment and so no hike id: no details fragment is added.
        Intent shortLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trailsite.example/go-hiking"));
        HikeDetailsActivity none = Robolectric.buildActivity(HikeDetailsActivity.class, shortLink).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(none.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void unknownHikeShowsTheErrorPanel() throws Exception {
        HikeDetailsActivity activity = start("no-such-hike", false);
        // Waits for the error panel instead of the hike, which never loads.
        waitUntil(() -> details(activity) != null && details(activity).views.errorContainer.getVisibility() == View.VISIBLE);
        HikeDetailsFragment f = details(activity);
        assertNull(f.hike);
        assertEquals(View.GONE, f.views.contentContainer.getVisibility());
    }

    private void storeBookmark() throws Exception {
        // Stores the service's current copy, so the stored and fresh data match.
        storeBookmark(WtaApi.getHikeInfo((WTAApplication) app, new String[] {HIKE})[0]);
    }

    /** A bookmark row with the given stored copy of the hike, as Backpack sync leaves it. */
    private void storeBookmark(Object stored) throws Exception {
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("uid", HIKE);
        values.put("title", "North Veldt Summit");
        values.put("deleted", 0);
        values.put("hiked", 1);
        Uri row = resolver.insert(BackpackContract.CONTENT_URI, values);
        // The JSON copy is written after the row exists, because it is addressed by the row's uri.
        BackpackProvider.writeJson(resolver, row, stored);
    }

    @Test
    public void bookmarkedHikeShowsStoredCopyOffline() throws Exception {
        storeBookmark();
        // With no active network the app treats itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        HikeDetailsActivity activity = start(HIKE, true);
        HikeDetailsFragment f = open(activity, true);
        assertEquals("North Veldt Summit", f.hike.getTitle());
        // fromCache is set when the shown data came from the stored copy.
        assertTrue(f.fromCache);
        assertEquals(View.VISIBLE, f.views.cachedResultsView.getVisibility());
        assertEquals(app.getString(R.string.hike_details_remove_bookmark), text(f.views.bookmarkButton));
        // Hiked comes from the stored row's hiked=1.
        assertTrue(f.hiked);
        assertEquals(app.getString(R.string.hike_details_mark_not_hiked), text(f.views.markHikedButton));
    }

    @Test
    public void bookmarkedHikeOnlineEndsOnTheFreshCopyWithoutNotice() throws Exception {
        storeBookmark();
        HikeDetailsActivity activity = start(HIKE, true);
        HikeDetailsFragment f = open(activity, false);
        // The stored copy may show first; the wait ends once the network copy has replaced it.
        waitUntil(() -> !f.fromCache);
        // The network copy matches the stored one: no cached notice, no "updated" snackbar.
        assertTrue(f.views.cachedResultsView == null || f.views.cachedResultsView.getVisibility() == View.GONE);
        assertNull(f.snackbar);
        assertNull(f.pendingData);
    }

    @Test
    public void changedServiceCopyShowsAfterRefresh() throws Exception {
        // The Backpack copy was synced before the service changed the body text and mileage.
        JsonObject synced = new Gson().toJsonTree(WtaApi.getHikeInfo((WTAApplication) app, new String[] {HIKE})[0]).getAsJsonObject();
        synced.addProperty("BodyText", "<p>The old creek route.</p>");
        synced.getAsJsonObject("Statistics").addProperty("Mileage", 9.5);
        storeBookmark(synced);
        // A slow network: the service answers only once the stored copy shows.
        Field store = StandInService.class.getDeclaredField("store");
        store.setAccessible(true);
        HikeDetailsActivity activity;
        synchronized (store.get(service)) {
            activity = start(HIKE, true);
            // Waiting inside the lock forces the fragment to show the hike from the stored copy
            // alone.
            open(activity, false);
        }
        HikeDetailsFragment f = details(activity);
        assertTrue(text(f.views.messageText).contains("The old creek route"));
        // When the fresh copy differs, the fragment holds it as pendingData and offers it through
        // a snackbar action, leaving the old text on screen.
        waitUntil(() -> f.pendingData != null && activity.findViewById(R.id.snackbar_action) != null);
        assertTrue(text(f.views.mileageText).contains("9.5"));
        assertTrue(f.fromCache);

        // Tapping the action applies the pending copy, replacing text and mileage and hiding the
        // cached notice.
        activity.findViewById(R.id.snackbar_action).performClick();
        assertNull(f.pendingData);
        assertTrue(text(f.views.messageText).contains("Switchbacks through forest"));
        assertTrue(text(f.views.mileageText).contains("11.4"));
        assertFalse(f.fromCache);
        assertEquals(View.GONE, f.views.cachedResultsView.getVisibility());
    }

    @Test
    public void shareSendsTitleAndUrl() throws Exception {
        HikeDetailsActivity activity = start(HIKE, false);
        HikeDetailsFragment f = open(activity, false);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Share text is the title, a colon and space, then the hike's URL.
        assertEquals("North Veldt Summit: " + f.hike.getUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(f.hike.getUrl().endsWith("/go-hiking/hikes/" + HIKE));
    }

    @Test
    public void bookmarkNeedsLogIn() throws Exception {
        HikeDetailsActivity activity = start(HIKE, false);
        HikeDetailsFragment f = open(activity, false);
        // Logged out, the tap opens the login-or-register screen for a result instead of
        // bookmarking.
        f.views.bookmarkButton.performClick();
        ShadowActivity.IntentForResult gate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginOrRegisterActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(2000, gate.requestCode);
        assertEquals("backpack", gate.intent.getStringExtra("analytics_label"));

        // A name with a null token still needs a login, so the second tap opens the plain login
        // screen with its own request code.
        SessionStore.INSTANCE.saveCredentials("rowan_fell", null);
        f.views.bookmarkButton.performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3000, login.requestCode);
        // Neither tap wrote a bookmark row.
        Cursor c = bookmark(HIKE);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void bookmarkMarkHikedAndRemove() throws Exception {
        logIn();
        HikeDetailsActivity activity = start(HIKE, false);
        HikeDetailsFragment f = open(activity, true);

        f.views.bookmarkButton.performClick();
        // The button stays disabled until the bookmark write completes.
        assertFalse(f.views.bookmarkButton.isEnabled());
        waitUntil(() -> f.bookmarked);
        assertTrue(f.views.bookmarkButton.isEnabled());
        assertEquals(app.getString(R.string.hike_details_remove_bookmark), text(f.views.bookmarkButton));
        Cursor c = bookmark(HIKE);
        assertTrue(c.moveToFirst());
        // A new bookmark is neither deleted nor synced yet.
        assertEquals(0, c.getInt(0));
        assertEquals(0, c.getInt(1));
        c.close();
        // Each Backpack change starts the sync service.
        assertEquals(BackpackSyncService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        // Bookmarked with the user's engagement: mark hiked.
        assertEquals(View.VISIBLE, f.views.markHikedButton.getVisibility());
        assertEquals(app.getString(R.string.hike_details_mark_hiked), text(f.views.markHikedButton));
        // Taken before the click, so the stored hiked timestamp must be at or after it.
        long before = System.currentTimeMillis();
        f.views.markHikedButton.performClick();
        waitUntil(() -> f.hiked);
        assertEquals(app.getString(R.string.hike_details_mark_not_hiked), text(f.views.markHikedButton));
        c = bookmark(HIKE);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(2));
        assertTrue(c.getLong(3) >= before);
        c.close();
        assertEquals(BackpackSyncService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        // Hiked, with a report of one's own: the link offers it.
        assertEquals(View.VISIBLE, f.views.writeTripReportText.getVisibility());
        // Once hiked, the link offers the user's own recent trip report.
        assertEquals(app.getString(R.string.hike_details_view_recent_trip_report), text(f.views.writeTripReportText));

        // A second tap unmarks the hike and writes hiked=0.
        f.views.markHikedButton.performClick();
        waitUntil(() -> !f.hiked);
        c = bookmark(HIKE);
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(2));
        c.close();

        f.views.bookmarkButton.performClick();
        waitUntil(() -> !f.bookmarked);
        assertEquals(app.getString(R.string.hike_details_add_bookmark), text(f.views.bookmarkButton));
        assertEquals(View.GONE, f.views.markHikedButton.getVisibility());
        c = bookmark(HIKE);
        assertTrue(c.moveToFirst());
        // Removal keeps the row but marks it deleted; isBookmarked treats such a row as not
        // bookmarked.
        assertEquals(1, c.getInt(0));
        c.close();
        assertFalse(BackpackContract.isBookmarked(app.getContentResolver(), HIKE));
    }

    @Test
    public void singleHikeMapCentresOnTheHike() throws Exception {
        // The map screen needs the offline map settings, so they are refreshed first.
        new OfflineRefreshConsumer().accept(OfflineDataManager.mapSettingsRequest);
        HikeDetailsActivity activity = start(HIKE, false);
        HikeDetailsFragment f = open(activity, false);
        f.views.hikeMapButton.performClick();
        // The map fragment replaces the details and has an annotation manager only once its map is
        // ready, so the wait checks both.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof HikeDetailsMapFragment
                && ((HikeDetailsMapFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).annotationManager != null);
        HikeDetailsMapFragment map = (HikeDetailsMapFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(HIKE, map.hikeId);
        assertEquals(1, map.annotationManager.getAnnotations().size());
        // A single annotation, drawn with the selected icon.
        assertEquals("SELECTED_ICON", map.annotationManager.getAnnotations().get(0).getIconImage());
        assertEquals(47.62, map.mapboxMap.getCameraState().getCenter().latitude(), 1e-6);
        assertEquals(-121.41, map.mapboxMap.getCameraState().getCenter().longitude(), 1e-6);
        // Camera centred on the hike's coordinates at zoom 12.
        assertEquals(12.0, map.mapboxMap.getCameraState().getZoom(), 1e-6);
        // The track layer keeps the features whose uid property is the hike's.
        assertEquals("[==, [get, uid], " + HIKE + "]",
                map.mapboxMap.getStyle().getStyleLayerProperty("hike-tracks", "filter").getValue().toString());
        // Back returns to the hike.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof HikeDetailsFragment);
    }

    @Test
    public void directionsWeatherAndWebsiteOpenOtherApps() throws Exception {
        HikeDetailsActivity activity = start(HIKE, false);
        HikeDetailsFragment f = open(activity, false);
        f.views.directionsButton.performClick();
        Intent geo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // A geo URI with 0,0 and a query asks the maps app to search the hike's coordinates.
        assertEquals("geo:0,0?q=47.62,-121.41", geo.getDataString());
        f.views.weatherButton.performClick();
        // 47.619999 and -121.410004 are what the floats nearest 47.62 and -121.41 print as at six
        // decimal places.
        assertEquals("http://forecast.weather.gov/MapClick.php?textField1=47.619999&textField2=-121.410004",
                shadowOf(activity).getNextStartedActivity().getDataString());
        f.views.linkWtaButton.performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(f.hike.getUrl()), site.getData());
        // BROWSABLE limits the intent to apps that accept links opened from a browser.
        assertTrue(site.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void nearbyHikesSearchAroundTheHike() throws Exception {
        HikeDetailsActivity activity = start(HIKE, false);
        HikeDetailsFragment f = open(activity, false);
        f.views.nearbyHikesButton.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(HikeSearchActivity.class.getName(), search.getComponent().getClassName());
        SearchParams params = search.getParcelableExtra("search_args");
        // The search is centred on the hike with a 0.5 minimum rating, titled with the hike's
        // name, and opens on the map.
        assertArrayEquals(new double[] {47.62, -121.41}, params.latLng, 1e-6);
        assertEquals(0.5f, params.minRating, 0f);
        assertEquals("North Veldt Summit", ((SelectableOption) search.getParcelableExtra("title")).value);
        assertEquals(StartLocation.MAP, search.getSerializableExtra("start_location"));
    }

    @Test
    public void longTextsOpenInTheirOwnScreen() throws Exception {
        HikeDetailsActivity activity = start(HIKE, false);
        HikeDetailsFragment f = open(activity, false);
        f.views.drivingDirectionsText.performClick();
        // The text screen replaces the details; idling lets the fragment transaction commit.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment text = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(text instanceof HikeDetailsTextFragment);
        assertEquals(app.getString(R.string.hike_details_driving_directions), text(text.getView().findViewById(R.id.txtHeader)));
        assertEquals("Forest road 12 from Quillford, 14 miles to the road end.", text(text.getView().findViewById(R.id.txtMessage)));
        // Back pops the text screen and the details fragment returns.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof HikeDetailsFragment);

        f.views.messageText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        text = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(app.getString(R.string.hike_details_description), text(text.getView().findViewById(R.id.txtHeader)));
        assertTrue(text(text.getView().findViewById(R.id.txtMessage)).contains("Switchbacks through forest"));
    }

    @Test
    public void photoOpensSlideshowAtThatPhoto() throws Exception {
        HikeDetailsActivity activity = start(HIKE, false);
        HikeDetailsFragment f = open(activity, false);
        // The pager keeps its pages in an inner RecyclerView at child 0, whose items take the
        // clicks.
        RecyclerView pages = (RecyclerView) f.imagePager.getChildAt(0);
        waitUntil(() -> pages.getChildCount() > 0);
        // Jumps to the second photo without animation, so the view holder at position 1 is laid
        // out at once.
        f.imagePager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSlideShowActivity.class.getName(), show.getComponent().getClassName());
        // The slideshow starts at the tapped photo's index and gets the full URL list.
        assertEquals(1, show.getIntExtra("CURRENT_POSITION", -1));
        assertEquals(f.hike.getPhotos(), show.getStringArrayListExtra("IMAGE_URLS"));

        ImageSlideShowActivity slides = Robolectric.buildActivity(ImageSlideShowActivity.class, show).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageSlideShowFragment s = (ImageSlideShowFragment) slides.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitUntil(() -> s.imagePager.getAdapter() != null);
        assertEquals(1, s.imagePager.getCurrentItem());
        // With two photos, only previous shows at the last one and only next at the first.
        assertEquals(View.VISIBLE, s.previousButton.getVisibility());
        assertEquals(View.GONE, s.nextButton.getVisibility());
        s.previousButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, s.imagePager.getCurrentItem());
        assertEquals(View.GONE, s.previousButton.getVisibility());
        assertEquals(View.VISIBLE, s.nextButton.getVisibility());
        s.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, s.imagePager.getCurrentItem());
    }

    @Test
    public void offlineInfoExplainsOfflineData() throws Exception {
        HikeDetailsActivity activity = start(HIKE, false);
        HikeDetailsFragment f = open(activity, false);
        // The hike is not in the Backpack: the line is only the link to the explanation.
        assertEquals("About offline data", text(f.views.offlineInfoText));
        f.views.offlineInfoText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its fragment tag.
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("offline_data");
        Dialog dialog = info.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.hike_details_offline_data_message), text(dialog.findViewById(android.R.id.message)));
    }
}
