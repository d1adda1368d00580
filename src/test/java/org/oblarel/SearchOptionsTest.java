/*
 * Exercises recent-search suggestions and the offline option files with their bundled fallbacks.
 * suggestion queries the app's suggestion content provider with a typed prefix and returns the
 * first row's text, and the first test polls it after submitting a query from the bookmarks
 * options sheet. load asks OfflineDataManager to refresh one request and waits for its LiveData to
 * fill. The worker test shares the base class's service field: it stops the service to make a
 * refresh fail, then starts a new one before returning.
 */
package org.oblarel;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.data.EndpointsResponse;
import org.oblarel.data.HikeSummaryListResponse;
import org.oblarel.data.RegionOption;
import org.oblarel.data.MapSettingsResponse;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.hikes.ui.BookmarksOptionsFragment;
import app.report.OfflineDataManager;
import app.report.OfflineOptionsRequest;
import screens.CustomSearchDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J44 recent-search suggestions and J45 the offline option files with their bundled fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class SearchOptionsTest extends FindingHikesTestBase {

    /**
     * Passes the typed prefix as the only selection argument and reads the SUGGEST_COLUMN_TEXT_1
     * column of the first row. An empty cursor gives null, and the finally block closes the cursor
     * even when the column is missing and getColumnIndexOrThrow throws.
     */
    private static String suggestion(String typed) {
        Cursor cursor = app().getContentResolver().query(
                Uri.parse("content://org.oblarel.search.SearchSuggestionProvider/search_suggest_query"),
                null, null, new String[] {typed}, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)) : null;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void searchIntentFillsTheQueryAndSubmittedQueriesBecomeSuggestions() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationBarView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.fragment_bookmarks);
        idle();
        main.findViewById(R.id.btnOptions).performClick();
        idle();
        // The options sheet lives in the child manager of the nav host's current tab fragment,
        // under the tag e0.
        Fragment tab = ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
        BookmarksOptionsFragment sheet = (BookmarksOptionsFragment) tab.getChildFragmentManager().findFragmentByTag("e0");
        SearchView search = (SearchView) sheet.searchBinding.searchView;

        // A search intent delivered to the running activity must land in the sheet's SearchView.
        main.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "tern"));
        assertEquals("tern", search.getQuery().toString());

        // Passing true submits the query. The suggestion is stored asynchronously, so the prefix
        // lookup is polled until the submitted text comes back first.
        search.setQuery("tern lake", true);
        waitFor("saved query", () -> "tern lake".equals(suggestion("ter")));
    }

    /**
     * Returns the first non-null value of the request's LiveData as a plain Object, and callers
     * cast it to the response type that belongs to that request.
     */
    private static Object load(OfflineOptionsRequest request) throws Exception {
        MutableLiveData live = OfflineDataManager.getInstance().refresh(request);
        waitFor(request.fileName, () -> live.getValue() != null);
        return live.getValue();
    }

    @Test
    public void workerCachesTheOptionFilesThatReplaceTheFallbacks() throws Exception {
        runOfflineSettingsWorker();
        File dir = new File(app().getCacheDir(), "offlineSettings");
        String[] files = dir.list();
        // File.list gives no fixed order, so the names are sorted before they are compared with
        // the expected three.
        Arrays.sort(files);
        assertEquals(Arrays.asList("HikeAutocompleteOptions.json", "MapSettings.json", "OptionsByEndpoint.json"), Arrays.asList(files));
        MapSettingsResponse map = (MapSettingsResponse) load(OfflineDataManager.mapSettingsRequest);
        assertEquals("mapbox://styles/trailsite/standin-outdoors", map.getStyleUrl());
        assertEquals(2, map.getToggleableLayers().size());
        assertEquals(5, ((EndpointsResponse) load(OfflineDataManager.optionsByEndpointRequest)).getGetEndpoint().getSortOn().length);
        assertEquals(10, ((HikeSummaryListResponse) load(OfflineDataManager.autocompleteOptionsRequest)).getHikes().size());

        // The cached file is read, and a failed refresh keeps it; a cached file without data falls back again.
        File cached = new File(dir, "MapSettings.json");
        // Marks the cached copy so that a value read from the cache can be told apart from one
        // freshly downloaded or bundled.
        Files.writeString(cached.toPath(), Files.readString(cached.toPath()).replace("standin-outdoors", "cached-outdoors"));
        // With the service stopped the worker's refresh fails, and the marked cache must survive
        // that failure.
        service.stop();
        runOfflineSettingsWorker();
        assertEquals("mapbox://styles/trailsite/cached-outdoors", ((MapSettingsResponse) load(OfflineDataManager.mapSettingsRequest)).getStyleUrl());
        // This is valid JSON without data, so the load falls back and yields the same style URL
        // the first download gave.
        Files.writeString(cached.toPath(), "{}");
        assertEquals("mapbox://styles/trailsite/standin-outdoors", ((MapSettingsResponse) load(OfflineDataManager.mapSettingsRequest)).getStyleUrl());
        service = webservice.StandInService.start();
    }

    @Test
    public void beforeTheWorkerRunsTheBundledOptionsFillCustomSearchAndDeletionForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnCustomSearch).performClick();
        idle();
        CustomSearchDialogFragment dialog = (CustomSearchDialogFragment) ((NavHostFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getChildFragmentManager().findFragmentByTag("h0");
        Spinner regions = dialog.regionSpinner;
        // The region spinner fills asynchronously, so its count of four is polled rather than read
        // once.
        waitFor("regions", () -> regions.getCount() == 4);
        assertEquals("Corran Coast", ((RegionOption) regions.getItemAtPosition(1)).getKey());

        RequestAccountDeletionActivity deletion = Robolectric.buildActivity(RequestAccountDeletionActivity.class).setup().get();
        waitFor("form", () -> deletion.findViewById(R.id.containerDeletionForm).isShown());
        String text = ((TextView) deletion.findViewById(R.id.txtMessage)).getText().toString();
        assertTrue(text.startsWith("Tell us why you are leaving."));
        // No cache directory exists here, so the regions and the deletion message came from the
        // bundled options.
        assertFalse(new File(app().getCacheDir(), "offlineSettings").exists());
    }
}
