/*
 * Robolectric tests of the newest trip reports tab and its filter sheet, run against the trip
 * report service from TripReportTestBase. openTab switches the bottom navigation to the tab, idles
 * the main looper so navigation completes, and waits until the fragment's isLoading flag is false.
 * reportIds walks the adapter and keeps only entries that carry a trip, so section rows are
 * skipped. The tests cover the sectioned list, dropping a null summary, pull-to-refresh after a
 * new report is posted, opening a row, and the error text when the service is down. They also
 * cover the filter sheet's narrowing, filter count, saved search suggestion and clear-all.
 */
package org.oblarel;

import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.data.TripReportRequest;
import org.oblarel.fragment.MostRecentTripReportListFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.hikes.TripListEntry;
import app.hikes.ui.SearchFilterFragment;
import app.network.WtaApi;
import app.report.OfflineDataManager;
import app.report.OfflineRefreshConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28 newest trip reports tab, J29 its filter sheet. */
@RunWith(RobolectricTestRunner.class)
public class NewestTripReportsTest extends TripReportTestBase {

    /**
     * Idling the looper runs the queued navigation; without it, the primary fragment could still
     * be the home screen. Waiting on isLoading keeps callers from reading a half-filled adapter.
     */
    private static MostRecentTripReportListFragment openTab(MainActivity main) throws InterruptedException {
        ((NavigationBarView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.fragment_trip_reports);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        MostRecentTripReportListFragment tab =
                (MostRecentTripReportListFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        waitFor(() -> !tab.isLoading);
        return tab;
    }

    /** The report rows of the list, in order (section rows left out). */
    private static String[] reportIds(MostRecentTripReportListFragment tab) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; i < tab.adapter.getCount(); i++) {
            // An entry whose trip is null is a section row.
            TripListEntry entry = tab.adapter.getItem(i);
            if (entry.trip != null) ids.add(entry.trip.getUid());
        }
        return ids.toArray(new String[0]);
    }

    @Test
    public void newestReportsInSectionsRefreshAndOpen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MostRecentTripReportListFragment tab = openTab(main);
        // Newest trip first (the stand-in numbers its seeded reports tr-1 .. tr-4 by creation).
        assertEquals(Arrays.asList("tr-4", "tr-3", "tr-2", "tr-1"), Arrays.asList(reportIds(tab)));
        // Four reports in eight rows means four section rows, and row 0 is one of them.
        assertEquals(8, tab.adapter.getCount());
        assertNull(tab.adapter.getItem(0).trip);
        assertEquals("Filter", tab.filterButton.getText().toString());
        assertEquals(View.VISIBLE, tab.filterButton.getVisibility());
        // A null among the reports drops itself alone, not the report after it.
        java.util.List<org.oblarel.data.TripReportSummary> withNull = new java.util.ArrayList<>(tab.listViewModel.items);
        // Copies the view model's items, puts a null at index 1 and feeds the list back through
        // setResults. The output must stay the same four reports in eight rows, which proves the
        // report after the null survives.
        withNull.add(1, null);
        tab.setResults(withNull);
        assertEquals(Arrays.asList("tr-4", "tr-3", "tr-2", "tr-1"), Arrays.asList(reportIds(tab)));
        assertEquals(8, tab.adapter.getCount());

        // Someone posts a report; pull-to-refresh shows it on top.
        TripReportRequest request = new TripReportRequest();
        request.setHikeIds(Arrays.asList("tern-lake"));
        request.setDate("12-01-2024");
        // Posting through WtaApi with a logged-in token adds a report to the service. Setting
        // refreshing and calling the refresh listener directly plays the part of a swipe.
        WtaApi.postTripReport(WTAApplication.instance, logIn("juniper_k", "switchback-7"), request);
        tab.swipeRefresh.setRefreshing(true);
        tab.refreshListener.onRefresh();
        // The adapter is emptied as soon as the refresh starts, before the new load arrives.
        assertEquals(0, tab.adapter.getCount());
        waitFor(() -> !tab.isLoading);
        // The posted report, tr-5, comes first, and the spinner must be off once loading has
        // ended.
        assertEquals("tr-5", reportIds(tab)[0]);
        assertTrue(!tab.swipeRefresh.isRefreshing());

        ListView list = tab.getListView();
        // Position 1 is the first report because position 0 is a section row. The detail intent
        // carries its uid under report_id.
        shadowOf(list).performItemClick(1);
        android.content.Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TripReportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("tr-5", detail.getStringExtra("report_id"));
    }

    @Test
    public void loadFailureShowsErrorInsteadOfList() throws Exception {
        // With the service stopped, the load fails. The list stays empty, and the empty view must
        // show text other than the ordinary empty-list message.
        service.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MostRecentTripReportListFragment tab = openTab(main);
        assertEquals(0, tab.adapter.getCount());
        String empty = ((android.widget.TextView) tab.getView().findViewById(android.R.id.empty)).getText().toString();
        assertTrue(empty, !empty.equals(main.getString(R.string.trip_report_list_empty)));
    }

    @Test
    public void filterSheetNarrowsCountsClearsAndKeepsQuery() throws Exception {
        // The filter options come from the offline settings that the start-up worker stores.
        OfflineDataManager.getInstance();
        // Running each queued offline request through OfflineRefreshConsumer stores the settings
        // that the sheet's options come from; getInstance is called first, before the requests are
        // read.
        OfflineDataManager.requests.forEach(new OfflineRefreshConsumer());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MostRecentTripReportListFragment tab = openTab(main);
        tab.filterButton.performClick();
        // The click shows SearchFilterFragment as a dialog under its class-name tag. Idling lets
        // it attach, and a non-null hikeTypes means its options have loaded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SearchFilterFragment sheet =
                (SearchFilterFragment) tab.getChildFragmentManager().findFragmentByTag("SearchFilterFragment");
        waitFor(() -> sheet.hikeTypes != null);
        Dialog dialog = sheet.getDialog();
        assertTrue(dialog.isShowing());

        // Region Veldt Peaks (all of it), author juniper_k.
        Spinner region = dialog.findViewById(R.id.spinnerRegion);
        // The region is picked by its label. Choosing a whole region sets the subregion spinner to
        // the region's own token, and the month spinner starts at all.
        for (int i = 0; i < region.getCount(); i++) {
            if (region.getItemAtPosition(i).toString().equals("Veldt Peaks")) region.setSelection(i);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Spinner subregion = dialog.findViewById(R.id.spinnerSubregion);
        assertEquals("veldt-peaks",
                ((org.oblarel.data.LabeledToken) subregion.getSelectedItem()).getToken());
        Spinner month = dialog.findViewById(R.id.spinnerMonthHiked);
        assertEquals("all", ((org.oblarel.data.LabeledToken) month.getSelectedItem()).getToken());
        month.setSelection(8);
        // The start date as the date picker hands it over (UTC midnight of Aug 1, 2024).
        new app.hikes.ui.DatePickerSelectionListener(0, sheet).onPositiveButtonClick(1722470400000L);
        ((EditText) dialog.findViewById(R.id.editReportAuthor)).setText("juniper_k");
        ((android.widget.SearchView) dialog.findViewById(R.id.searchHikeName)).setQuery("falls", false);
        // Go applies the filter; the rows are read only after filterChanged turns false. Only tr-2
        // meets all six criteria at once.
        dialog.findViewById(R.id.btnGo).performClick();
        waitFor(() -> !tab.filterChanged);
        assertEquals(Arrays.asList("tr-2"), Arrays.asList(reportIds(tab)));
        // Hike name, dates, region, subregion, author, month: 6 filters.
        assertEquals("Filter (6)", ((Button) tab.filterButton).getText().toString());

        // The hike name is kept as a search suggestion.
        ContentResolver resolver = main.getContentResolver();
        // The text typed in the hike-name field is saved by the suggestion provider, and the first
        // row's query column holds it.
        try (Cursor c = resolver.query(Uri.parse("content://org.oblarel.search.SearchSuggestionProvider/suggestions"),
                null, null, null, null)) {
            assertNotNull(c);
            assertTrue(c.moveToFirst());
            assertEquals("falls", c.getString(c.getColumnIndexOrThrow("query")));
        }

        // Open again: the sheet shows the filter; clear-all resets it and Go lists everything again.
        tab.filterButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SearchFilterFragment again =
                (SearchFilterFragment) tab.getChildFragmentManager().findFragmentByTag("SearchFilterFragment");
        waitFor(() -> again.hikeTypes != null);
        Dialog dialog2 = again.getDialog();
        // The reopened sheet shows the author from the filter in force. Clear all empties it
        // before a new filter is chosen.
        assertEquals("juniper_k", ((EditText) dialog2.findViewById(R.id.editReportAuthor)).getText().toString());
        dialog2.findViewById(R.id.btnClearAll).performClick();
        assertEquals("", ((EditText) dialog2.findViewById(R.id.editReportAuthor)).getText().toString());
        // A type of hike alone: only the overnight report.
        tick(dialog2.findViewById(R.id.txtHikeType), again.hikeTypes, "overnight");
        dialog2.findViewById(R.id.btnGo).performClick();
        waitFor(() -> !tab.filterChanged);
        assertEquals(Arrays.asList("tr-3"), Arrays.asList(reportIds(tab)));
        assertEquals("Filter (1)", tab.filterButton.getText().toString());
    }
}
