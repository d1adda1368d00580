package org.oblarel;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.data.EndpointsResponse;
import org.oblarel.data.HikeListResponse2;
import org.oblarel.data.TripReportResponse;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.hikes.ui.BookmarksOptionsFragment;
import app.report.OfflineDataManager;
import app.report.OfflineOptionsRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J44 recent-search suggestions and J45 the offline option files with their bundled fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class SearchOptionsTest extends FindingHikesTestBase {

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
        Fragment tab = ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
        BookmarksOptionsFragment sheet = (BookmarksOptionsFragment) tab.getChildFragmentManager().findFragmentByTag("e0");
        SearchView search = (SearchView) sheet.binding2.searchView;

        main.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "tern"));
        assertEquals("tern", search.getQuery().toString());

        search.setQuery("tern lake", true);
        waitFor("saved query", () -> "tern lake".equals(suggestion("ter")));
    }

    private static Object load(OfflineOptionsRequest request) throws Exception {
        MutableLiveData live = OfflineDataManager.getInstance().refresh(request);
        waitFor(request.fileName, () -> live.getValue() != null);
        return live.getValue();
    }

    @Test
    public void workerCachesTheOptionFilesThatReplaceTheFallbacks() throws Exception {
        // Nothing cached yet: the bundled fallbacks, with no options and the default map style.
        TripReportResponse map = (TripReportResponse) load(OfflineDataManager.mapSettingsRequest);
        assertEquals("mapbox://styles/mapbox/outdoors-v12", map.getTitle());
        assertTrue(map.getItems().isEmpty());
        assertEquals(0, ((EndpointsResponse) load(OfflineDataManager.optionsByEndpointRequest)).getGetEndpoint().getSortOn().length);
        assertTrue(((HikeListResponse2) load(OfflineDataManager.autocompleteOptionsRequest)).getHikes().isEmpty());

        runOfflineSettingsWorker();
        File dir = new File(app().getCacheDir(), "offlineSettings");
        String[] files = dir.list();
        Arrays.sort(files);
        assertEquals(Arrays.asList("HikeAutocompleteOptions.json", "MapSettings.json", "OptionsByEndpoint.json"), Arrays.asList(files));
        map = (TripReportResponse) load(OfflineDataManager.mapSettingsRequest);
        assertEquals("mapbox://styles/trailsite/standin-outdoors", map.getTitle());
        assertEquals(2, map.getItems().size());
        assertEquals(5, ((EndpointsResponse) load(OfflineDataManager.optionsByEndpointRequest)).getGetEndpoint().getSortOn().length);
        assertEquals(10, ((HikeListResponse2) load(OfflineDataManager.autocompleteOptionsRequest)).getHikes().size());

        // A failed refresh keeps what is cached; a cached file without data falls back again.
        service.stop();
        runOfflineSettingsWorker();
        assertEquals(2, ((TripReportResponse) load(OfflineDataManager.mapSettingsRequest)).getItems().size());
        Files.writeString(new File(dir, "MapSettings.json").toPath(), "{}");
        assertEquals("mapbox://styles/mapbox/outdoors-v12", ((TripReportResponse) load(OfflineDataManager.mapSettingsRequest)).getTitle());
        service = webservice.StandInService.start();
    }
}
