/*
 * Tests the hike search results as a paged list, as a map with markers and a search-here button,
 * the map layers sheet, and a list built from fixed hike ids. Each test builds a
 * HikeSearchActivity or HikeListActivity from an intent, takes the fragment it shows, and waits
 * for the list adapter or the map's point annotations to reach an expected size before asserting.
 * serveThirtyHikes swaps the served data through the webservice.data system property, which
 * defaultData clears after every test. This keeps other tests on the default data.
 */
package org.oblarel;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.MapView;
import com.mapbox.maps.Style;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.data.HikeResult;
import org.oblarel.data.SearchParams;
import org.oblarel.data.SelectableOption;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.hikes.ui.HikeListFragment;
import app.hikes.ui.HikeMapFragment;
import app.hikes.ui.MapLayersFragment;
import org.robolectric.fakes.RoboMenuItem;
import navigation.StartLocation;
import webservice.StandInService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 results list, J14 results map, J15 map layers sheet, J16 fixed hike list. */
@RunWith(RobolectricTestRunner.class)
public class HikeResultsTest extends FindingHikesTestBase {

    /**
     * Runs after each test, so a temporary data file set by serveThirtyHikes never leaks into the
     * next test.
     */
    @After
    public void defaultData() {
        System.clearProperty("webservice.data");
    }

    /** The data file with each hike served three times (30 hikes), so that a search has a second page. */
    private void serveThirtyHikes() throws Exception {
        // Parses the default hikes file into a tree so that copies can be appended to its hikes
        // array.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/webservice/hikes.json"))).getAsJsonObject();
        JsonArray hikes = data.getAsJsonArray("hikes");
        // n is read once before the loop, so only the original entries are copied, never the
        // copies just added. With 10 originals, copies 2 and 3 add 20 hikes, making 30.
        for (int copy = 2, n = hikes.size(); copy <= 3; copy++) {
            for (int i = 0; i < n; i++) {
                JsonObject hike = hikes.get(i).getAsJsonObject().deepCopy();
                // Uid and Title get the copy number as a suffix (for example "-2" and " 2"), so
                // every copy is a distinct hike and a distinct title for the HashSet check in the
                // paging test.
                hike.addProperty("Uid", hike.get("Uid").getAsString() + "-" + copy);
                hike.addProperty("Title", hike.get("Title").getAsString() + " " + copy);
                hikes.add(hike);
            }
        }
        Path file = Files.createTempFile("hikes", ".json");
        Files.writeString(file, data.toString());
        // The property is set before service.reset, so the reset happens only after the property
        // names the new file.
        System.setProperty("webservice.data", file.toString());
        service.reset();
    }

    /**
     * Opens the search screen in list mode for the given parameters and returns once the list
     * container is visible, which happens for results, for no matches and for failures alike.
     */
    private static HikeListFragment list(SearchParams params) throws Exception {
        HikeSearchActivity activity = Robolectric.buildActivity(HikeSearchActivity.class,
                searchIntent(params, StartLocation.LIST)).setup().get();
        HikeListFragment list = (HikeListFragment) shown(activity);
        waitFor("list shown", () -> list.views.listContainer.getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void listPagesOnScrollOpensRowsAndSwitchesToMap() throws Exception {
        serveThirtyHikes();
        HikeListFragment list = list(new SearchParams());
        // Of the 30 hikes, the first page holds 25, leaving hasMore set.
        assertEquals(25, list.adapter.getCount());
        assertTrue(list.hasMore);
        ListView view = list.getListView();
        // Selecting the last position scrolls the list to its end, which must fetch the second
        // page: 25 plus 5 gives 30.
        view.setSelection(view.getCount() - 1);
        waitFor("second page", () -> list.adapter.getCount() == 30);
        // Thirty distinct titles show that the second page appended new hikes instead of repeating
        // the first page.
        assertEquals(30, new HashSet<>(titles(list.adapter)).size());
        assertFalse(list.hasMore);
        // The last page is in: scrolling to the end asks for no more.
        view.setSelection(view.getCount() - 1);
        idle();
        assertEquals(30, list.adapter.getCount());

        HikeSearchActivity activity = (HikeSearchActivity) list.requireActivity();
        // Position 1 must open the details of the adapter's item 1, passed by Uid in hike_id.
        view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(HikeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(list.adapter.getItem(1).getUid(), details.getStringExtra("hike_id"));

        shadowOf(activity).clickMenuItem(R.id.menu_show_map);
        idle();
        HikeMapFragment map = (HikeMapFragment) shown(activity);
        // Switching to the map must mark every hike from both loaded pages, not just the first 25.
        waitFor("markers", () -> map.pointAnnotations.size() == 30);
    }

    @Test
    public void sortOptionsFromOptionsByEndpointResortTheList() throws Exception {
        // Runs the offline settings worker first, which this test depends on for the five sort
        // options and the initial "Highest rated" label it asserts.
        runOfflineSettingsWorker();
        setLastLocation(46.88, -124.10);
        HikeListFragment list = list(new SearchParams());
        HikeSearchActivity activity = (HikeSearchActivity) list.requireActivity();
        TextView label = activity.findViewById(R.id.txtHeader);
        waitFor("sort label", () -> "Sorted by Highest rated".equals(label.getText().toString()));

        activity.findViewById(R.id.btnShowSort).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals(5, menu.size());
        assertTrue(menu.getItem(0).isChecked());
        assertEquals("Shortest first", menu.getItem(2).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(2));
        // Picking "Shortest first" must re-sort the same 10 hikes and put Saltmere Tidepools
        // first, and the header label must follow the choice.
        waitFor("by mileage", () -> list.adapter.getCount() == 10 && "Saltmere Tidepools".equals(titles(list.adapter).get(0)));
        assertEquals("Sorted by Shortest first", label.getText().toString());

        // Closest first needs the device location: asked for, then the search restarts from it.
        activity.findViewById(R.id.btnShowSort).performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 needs the location permission, so the choice only takes effect after the request
        // is answered.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        answerLocationRequest(activity, true);
        waitFor("by distance", () -> list.adapter.getCount() == 10 && "Saltmere Tidepools".equals(titles(list.adapter).get(0))
                && "Cape Orrin Bluffs".equals(titles(list.adapter).get(1)));
        // The restarted request sorts by proximity around the last known location, stored as
        // {latitude, longitude}.
        assertEquals("proximity", list.dataSource.request.sortField);
        assertArrayEquals(new double[] {46.88, -124.10}, list.dataSource.request.latLng, 1e-9);
    }

    @Test
    public void noMatchShowsEmptyTextAndFailureOffersRetry() throws Exception {
        SearchParams none = new SearchParams();
        none.keyword = "no such trail";
        HikeListFragment empty = list(none);
        assertEquals(0, empty.adapter.getCount());
        assertFalse(empty.hasMore);
        // A search with no match must end with nothing left to page and the empty text shown in
        // the empty view.
        assertEquals(empty.getString(R.string.hike_list_empty_text), ((TextView) empty.views.emptyView).getText().toString());

        service.stop();
        HikeListFragment failed = list(new SearchParams());
        String text = ((TextView) failed.views.emptyView).getText().toString();
        // With the service stopped, the empty view shows the network error and the retry hint,
        // joined by a newline.
        assertEquals(failed.getString(R.string.error_network_io_exception) + "\n" + failed.getString(R.string.tap_to_retry_text), text);
        // The service is started again before the tap, so the retry reaches it and loads the
        // default 10 hikes.
        service = StandInService.start();
        failed.views.emptyView.performClick();
        waitFor("retried", () -> failed.adapter.getCount() == 10);
    }

    @Test
    public void mapShowsResultMarkersFitsThemAndSearchesHere() throws Exception {
        runOfflineSettingsWorker();
        SearchParams best = new SearchParams();
        // A 4.5 minimum rating leaves four hikes in the default data, hence four markers.
        best.minRating = 4.5f;
        HikeSearchActivity activity = Robolectric.buildActivity(HikeSearchActivity.class,
                searchIntent(best, StartLocation.MAP)).setup().get();
        HikeMapFragment map = (HikeMapFragment) shown(activity);
        waitFor("markers", () -> map.pointAnnotations.size() == 4);
        assertEquals("mapbox://styles/trailsite/standin-outdoors", map.mapboxMap.getStyle().getStyleURI());
        // Fitted to the four markers (46.95..47.62 N, 124.02..121.30 W).
        Point centre = map.mapboxMap.getCameraState().getCenter();
        // The camera centre is the middle of the marker bounds: (46.95 + 47.62) / 2 = 47.285
        // latitude and (-124.02 + -121.30) / 2 = -122.66 longitude.
        assertEquals(47.285, centre.latitude(), 1e-6);
        assertEquals(-122.66, centre.longitude(), 1e-6);

        // Moving the camera by code sets the centre that search-here then uses as the search
        // point.
        map.mapboxMap.setCamera(new CameraOptions.Builder().center(Point.fromLngLat(-121.41, 47.62)).build());
        map.mapBinding.searchHereButton.performClick();
        waitFor("markers here", () -> map.pointAnnotations.size() == 9);
        SearchParams here = ((HikeResult) map.mapViewModel.pageRequests.getValue()).searchParams;
        // The new request searches around the camera centre, sorted by proximity, with a 0.5
        // minimum rating, not the 4.5 of the first search, so it finds 9 hikes instead of 4.
        assertArrayEquals(new double[] {47.62, -121.41}, here.latLng, 1e-9);
        assertEquals("proximity", here.sortField);
        assertEquals(0.5f, here.minRating, 0f);

        shadowOf(activity).clickMenuItem(R.id.menu_show_list);
        idle();
        HikeListFragment list = (HikeListFragment) shown(activity);
        // The list shown after the switch holds the same 9 hikes as the map's last search.
        waitFor("list", () -> list.adapter.getCount() == 9);
        assertEquals("North Veldt Summit", titles(list.adapter).get(0));
    }

    @Test
    public void dragOnTheMapOffersSearchHereAroundTheNewCentre() throws Exception {
        HikeSearchActivity activity = Robolectric.buildActivity(HikeSearchActivity.class,
                searchIntent(new SearchParams(), StartLocation.MAP)).setup().get();
        HikeMapFragment map = (HikeMapFragment) shown(activity);
        waitFor("markers", () -> map.pointAnnotations.size() == 10);
        View searchHere = map.mapBinding.searchHereButton;
        // The search-here button starts hidden and must appear only after the user moves the map.
        assertEquals(View.GONE, searchHere.getVisibility());
        Point before = map.mapboxMap.getCameraState().getCenter();

        // The finger goes left and down: the map follows it, so its centre moves east and north.
        MapView view = (MapView) map.mapViews.mapView;
        // A down, move and up sequence about 22 pixels long, 10 ms apart, is enough for the map to
        // treat it as a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 110, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 110, 0));
        idle();
        assertEquals(View.VISIBLE, searchHere.getVisibility());
        Point after = map.mapboxMap.getCameraState().getCenter();
        assertTrue(after.longitude() > before.longitude() && after.latitude() > before.latitude());

        searchHere.performClick();
        waitFor("markers here", () -> map.pointAnnotations.size() == 9);
        SearchParams here = ((HikeResult) map.mapViewModel.pageRequests.getValue()).searchParams;
        assertArrayEquals(new double[] {after.latitude(), after.longitude()}, here.latLng, 1e-9);
        // Running the search hides the button again, until the next move.
        assertEquals(View.GONE, searchHere.getVisibility());
    }

    @Test
    public void myLocationAfterPermissionCentresTheMap() throws Exception {
        setLastLocation(47.48, -121.55);
        SearchParams none = new SearchParams();
        none.keyword = "no such trail";
        HikeSearchActivity activity = Robolectric.buildActivity(HikeSearchActivity.class,
                searchIntent(none, StartLocation.MAP)).setup().get();
        HikeMapFragment map = (HikeMapFragment) shown(activity);
        // With no matches and no permission yet, the test waits for the paging state to finish
        // loading, and the location button stays hidden.
        waitFor("no results", () -> map.mapViewModel.pagingState.loaded);
        View fab = activity.findViewById(R.id.fabMyLocation);
        assertEquals(View.GONE, fab.getVisibility());
        answerLocationRequest(activity, true);
        // Granting the permission centres the camera exactly on the last known location, at the
        // single-hike zoom level.
        waitFor("camera on the device", () -> map.mapboxMap.getCameraState().getCenter().latitude() == 47.48);
        assertEquals(-121.55, map.mapboxMap.getCameraState().getCenter().longitude(), 1e-9);
        assertEquals(HikeMapFragment.SINGLE_HIKE_ZOOM, map.mapboxMap.getCameraState().getZoom(), 0);

        // With the permission held, a new map shows the location puck and the my-location button.
        HikeSearchActivity again = Robolectric.buildActivity(HikeSearchActivity.class,
                searchIntent(new SearchParams(), StartLocation.MAP)).setup().get();
        View againFab = again.findViewById(R.id.fabMyLocation);
        assertEquals(View.VISIBLE, againFab.getVisibility());
        // The button's drawable is checked by resource id, through the shadow of the image.
        assertEquals(R.drawable.ic_action_location, shadowOf(((android.widget.ImageView) againFab).getDrawable()).getCreatedFromResId());
    }

    /**
     * Reads a style layer's "visibility" property, which the assertions below expect to be
     * "visible" or "none".
     */
    private static String visibility(Style style, String layer) {
        return (String) style.getStyleLayerProperty(layer, "visibility").getValue().getContents();
    }

    @Test
    public void layersSheetTogglesStyleLayersAndLegends() throws Exception {
        runOfflineSettingsWorker();
        grantLocation();
        HikeSearchActivity activity = Robolectric.buildActivity(HikeSearchActivity.class,
                searchIntent(new SearchParams(), StartLocation.MAP)).setup().get();
        HikeMapFragment map = (HikeMapFragment) shown(activity);
        // A non-null annotation manager is the sign that the map style has loaded and its layers
        // can be queried.
        waitFor("style", () -> map.annotationManager != null);
        Style style = map.mapboxMap.getStyle();
        assertEquals("none", visibility(style, "public-lands-fill"));

        map.onOptionsItemSelected(new RoboMenuItem(R.id.menu_map_layers));
        idle();
        // The layers sheet is a child fragment of the map fragment, found by its "MapLayers" tag
        // after idle() runs the transaction.
        MapLayersFragment sheet = (MapLayersFragment) map.getChildFragmentManager().findFragmentByTag("MapLayers");
        LinearLayout rows = (LinearLayout) sheet.viewHolder.l;
        assertEquals(2, rows.getChildCount());
        CheckBox publicLands = rows.getChildAt(0).findViewById(R.id.checkboxLayer);
        assertEquals("Public lands", publicLands.getText().toString());
        assertFalse(publicLands.isChecked());
        // Ticking Public lands must show both of its style layers and its legend, while the
        // hillshade layer stays hidden.
        publicLands.performClick();
        assertEquals("visible", visibility(style, "public-lands-fill"));
        assertEquals("visible", visibility(style, "public-lands-line"));
        assertEquals("none", visibility(style, "hillshade-raster"));
        View row = rows.getChildAt(0);
        assertTrue(((CheckBox) row.findViewById(R.id.checkboxLayer)).isChecked());
        assertEquals(View.VISIBLE, row.findViewById(R.id.webviewLegend).getVisibility());

        ((CheckBox) row.findViewById(R.id.checkboxLayer)).performClick();
        // Unticking hides the fill layer again.
        assertEquals("none", visibility(style, "public-lands-fill"));

        ((View) sheet.viewHolder.m).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.hiking-club.example/connect/help/about-our-map", help.getDataString());
    }

    @Test
    public void fixedListLoadsHikesByIdAndPushesTheMap() throws Exception {
        SelectableOption title = new SelectableOption();
        title.text = "Coast weekend";
        // The list is given hike ids in hike_list and a SelectableOption in title_metadata, whose
        // text becomes part of the action bar title.
        Intent intent = new Intent(app(), HikeListActivity.class)
                .putStringArrayListExtra("hike_list", new ArrayList<>(Arrays.asList("tern-lake", "cape-orrin-bluffs")))
                .putExtra("title_metadata", title);
        HikeListActivity activity = Robolectric.buildActivity(HikeListActivity.class, intent).setup().get();
        HikeListFragment list = (HikeListFragment) shown(activity);
        waitFor("hikes", () -> list.adapter.getCount() == 2);
        // Rows come back in the order of the given ids, and a fixed list never pages.
        assertEquals(Arrays.asList("Tern Lake", "Cape Orrin Bluffs"), titles(list.adapter));
        assertEquals("Hikes: Coast weekend", activity.getSupportActionBar().getTitle().toString());
        assertFalse(list.hasMore);

        shadowOf(activity).clickMenuItem(R.id.menu_show_map);
        idle();
        HikeMapFragment map = (HikeMapFragment) shown(activity);
        // The map shows the same two hikes, and switching back must bring the list fragment back.
        waitFor("markers", () -> map.pointAnnotations.size() == 2);
        shadowOf(activity).clickMenuItem(R.id.menu_show_list);
        idle();
        assertTrue(shown(activity) instanceof HikeListFragment);
    }
}
