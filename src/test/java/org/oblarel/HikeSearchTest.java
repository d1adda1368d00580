/*
 * Tests the two ways to start a hike search from the home tab. The near-me button asks for the
 * location permission, then starts HikeSearchActivity on a map around the device. The custom
 * search dialog turns region, keyword and feature choices into SearchParams and starts it on a
 * list. Each test first checks the intent MainActivity starts, then builds HikeSearchActivity from
 * that same intent to check the results it shows.
 */
package org.oblarel;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.navigation.fragment.NavHostFragment;

import com.mapbox.geojson.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.data.HikeResult;
import org.oblarel.data.HikeSearchResult;
import org.oblarel.data.RegionOption;
import org.oblarel.data.SearchParams;
import org.oblarel.data.SelectableOption;
import org.oblarel.fragment.HomeFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.hikes.ui.HikeListFragment;
import app.hikes.ui.HikeMapFragment;
import navigation.StartLocation;
import screens.CustomSearchDialogFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 (search near me) and J12 (custom search) from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HikeSearchTest extends FindingHikesTestBase {

    /**
     * Finds the home tab as the primary navigation fragment of the nav host's child fragment
     * manager.
     */
    private static HomeFragment home(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void nearMeAsksPermissionThenOpensMapOfNearbyHikes() throws Exception {
        setLastLocation(47.62, -121.41);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnLocationSearch).performClick();
        answerLocationRequest(main, true);
        // The search intent is only started after the location request is answered and a location
        // is read, so the test waits for it.
        waitFor("search started", () -> shadowOf(main).peekNextStartedActivity() != null);

        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(HikeSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(StartLocation.MAP, search.getSerializableExtra("start_location"));
        SearchParams params = search.getParcelableExtra("search_args");
        // The search point is the last known location, as {latitude, longitude}, with a 0.5
        // minimum rating.
        assertArrayEquals(new double[] {47.62, -121.41}, params.latLng, 1e-9);
        assertEquals(0.5f, params.minRating, 0f);
        assertEquals(main.getString(R.string.hikes_title_location_near_me_suffix),
                ((SelectableOption) search.getParcelableExtra("title")).value);

        // The map shows every hike rated 0.5 or more (Cinder Knob has no rating), nearest first.
        HikeSearchActivity activity = Robolectric.buildActivity(HikeSearchActivity.class, search).setup().get();
        HikeMapFragment map = (HikeMapFragment) shown(activity);
        waitFor("markers", () -> map.pointAnnotations.size() == 9);
        assertEquals("proximity", ((HikeResult) map.mapViewModel.pageRequests.getValue()).searchParams.sortField);
        assertEquals("North Veldt Summit", ((HikeSearchResult) map.mapViewModel.pagingState.items.get(0)).getTitle());

        // The location button moves the camera to the device and then offers the markers, which it fits again.
        ImageView fab = activity.findViewById(R.id.fabMyLocation);
        // The fitted camera centre is captured before the button is used, so the second click can
        // be checked against it.
        Point fitted = map.mapboxMap.getCameraState().getCenter();
        // The first click moves the camera to the device and switches the icon to the markers
        // image. The second returns to the fitted markers and switches it back to the location
        // image.
        fab.performClick();
        waitFor("camera on the device", () -> map.mapboxMap.getCameraState().getCenter().latitude() == 47.62);
        assertEquals(-121.41, map.mapboxMap.getCameraState().getCenter().longitude(), 1e-9);
        assertEquals(R.drawable.ic_action_markers, shadowOf(fab.getDrawable()).getCreatedFromResId());
        fab.performClick();
        waitFor("camera on the markers", () -> map.mapboxMap.getCameraState().getCenter().latitude() == fitted.latitude());
        assertEquals(fitted.longitude(), map.mapboxMap.getCameraState().getCenter().longitude(), 1e-9);
        assertEquals(R.drawable.ic_action_location, shadowOf(fab.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusedPermissionOrNoLocationShowsLocationError() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnLocationSearch).performClick();
        // Refusing the permission shows the location error in a snackbar and starts no search.
        answerLocationRequest(main, false);
        assertEquals(main.getString(R.string.unable_to_obtain_location), snackbar(main));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Granted, but the device knows no location yet.
        grantLocation();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.btnLocationSearch).performClick();
        waitFor("location error", () -> again.getString(R.string.unable_to_obtain_location).equals(snackbar(again)));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Opens the custom search dialog. idle() lets its fragment transaction run so it can be found
     * by the "h0" tag in the home tab's parent fragment manager. The dialog is returned only once
     * its features are loaded.
     */
    private static CustomSearchDialogFragment openCustomSearch(MainActivity main) throws Exception {
        main.findViewById(R.id.btnCustomSearch).performClick();
        idle();
        CustomSearchDialogFragment dialog = (CustomSearchDialogFragment) home(main).getParentFragmentManager().findFragmentByTag("h0");
        waitFor("search options", () -> dialog.features != null);
        return dialog;
    }

    @Test
    public void customSearchFillsParamsAndListsMatchingHikes() throws Exception {
        runOfflineSettingsWorker();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomSearchDialogFragment dialog = openCustomSearch(main);
        Spinner regions = dialog.regionSpinner;
        assertEquals("All regions", ((RegionOption) regions.getItemAtPosition(0)).getKey());
        // Selects the region whose first subregion token is corran-coast; if more than one
        // matched, the last would win.
        for (int i = 0; i < regions.getCount(); i++) {
            if ("corran-coast".equals(((RegionOption) regions.getItemAtPosition(i)).getSubregions()[0].getToken())) {
                regions.setSelection(i);
            }
        }
        // A keyword of only spaces must come out as a null keyword, not a search for blanks.
        dialog.keywordField.setText("  ");
        tick(dialog.featuresText, dialog.features, "coast", "mountain_views");
        assertEquals("2 selected", dialog.featuresText.getText().toString());
        // The second button submits: the dialog must close and a list search start with the chosen
        // region, the two features and a checked title option.
        dialog.binding.secondButton.performClick();
        idle();

        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(StartLocation.LIST, search.getSerializableExtra("start_location"));
        SearchParams params = search.getParcelableExtra("search_args");
        assertEquals(Collections.singletonList("corran-coast"), params.regions);
        assertEquals(Arrays.asList("coast", "mountain_views"), params.features);
        assertNull(params.keyword);
        assertTrue(((SelectableOption) search.getParcelableExtra("title")).checked);
        assertFalse(dialog.isAdded());

        HikeSearchActivity activity = Robolectric.buildActivity(HikeSearchActivity.class, search).setup().get();
        HikeListFragment list = (HikeListFragment) shown(activity);
        waitFor("results", () -> list.adapter.getCount() > 0);
        // The region and features together match only Cape Orrin Bluffs.
        assertEquals(Collections.singletonList("Cape Orrin Bluffs"), titles(list.adapter));
        assertEquals(main.getString(R.string.hikes_title_custom_search), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void emptyCustomSearchListsAllHikesByRating() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomSearchDialogFragment dialog = openCustomSearch(main);
        dialog.binding.secondButton.performClick();
        idle();

        Intent search = shadowOf(main).getNextStartedActivity();
        SearchParams params = search.getParcelableExtra("search_args");
        // With nothing chosen, the regions and features are empty lists, not null, and the keyword
        // is null.
        assertTrue(params.regions.isEmpty() && params.features.isEmpty() && params.keyword == null);
        HikeSearchActivity activity = Robolectric.buildActivity(HikeSearchActivity.class, search).setup().get();
        HikeListFragment list = (HikeListFragment) shown(activity);
        // All 10 hikes come back sorted by rating, North Veldt Summit first, and with no second
        // page.
        waitFor("results", () -> list.adapter.getCount() == 10);
        assertEquals("rating", list.dataSource.request.sortField);
        assertEquals("North Veldt Summit", titles(list.adapter).get(0));
        assertFalse(list.hasMore);
    }
}
