/*
 * Opens a screen for the hikes linked to a trip report when the view is clicked, after logging the
 * click with the report title. The two flags choose the target in order: openDetails opens the
 * details of the first linked hike, openList opens a list of all linked hike ids, and with neither
 * flag set a hike search opens with the report title as keyword. The report title also travels as
 * a SelectableOption to the list and search screens.
 */
package app.hikes.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.backpack.sync.HikeUtils;

import java.util.ArrayList;
import java.util.List;

import navigation.StartLocation;

import org.oblarel.HikeDetailsActivity;
import org.oblarel.HikeListActivity;
import org.oblarel.HikeSearchActivity;
import org.oblarel.data.SearchParams;
import org.oblarel.data.SelectableOption;
import org.oblarel.data.TripReportDetails;
import analytics.Analytics;
import analytics.AnalyticsEvent;

public final class HikeOpenClickListener implements View.OnClickListener {

    public final TripReportDetailsFragment fragment;
    public final TripReportDetails item;
    /**
     * Checked before openList, so when both flags are true only the details screen opens.
     */
    public final boolean openDetails;
    public final boolean openList;

    public HikeOpenClickListener(
            TripReportDetailsFragment fragment,
            TripReportDetails item,
            boolean openDetails,
            boolean openList) {
        this.fragment = fragment;
        this.item = item;
        this.openDetails = openDetails;
        this.openList = openList;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        androidx.fragment.app.Fragment host = this.fragment;
        TripReportDetails report = this.item;
        Analytics.logWithLabel(
                AnalyticsEvent.TRIP_DETAILS, 39, report.getTitle());
        // This title option is attached only to the list and search intents; the details path does
        // not use it.
        SelectableOption selectableOption = new SelectableOption();
        selectableOption.text = report.getTitle();
        if (this.openDetails) {
            // Only the first linked hike id is passed to the details screen, so any other linked
            // hikes are not shown there.
            String hikeId = (String) HikeUtils.firstOrNull(report.getHikeIds());
            host.startActivity(HikeDetailsActivity.createHikeDetailsIntent(host.getContext(), hikeId, false));
            return;
        }
        if (this.openList) {
            List hikeIds = report.getHikeIds();
            Context context = host.getContext();
            Intent intent = new Intent(context, HikeListActivity.class);
            // The ids are copied into a new ArrayList because putStringArrayListExtra accepts only
            // an ArrayList.
            intent.putStringArrayListExtra("hike_list", new ArrayList<>(hikeIds));
            intent.putExtra("title_metadata", selectableOption);
            host.startActivity(intent);
            return;
        }
        // The fallback search uses the report title as its only keyword, with no other search
        // fields set here.
        SearchParams searchParams = new SearchParams();
        searchParams.keyword = report.getTitle();
        Context context = host.getContext();
        Intent searchIntent = new Intent(context, HikeSearchActivity.class);
        searchIntent.putExtra("search_args", searchParams);
        searchIntent.putExtra("title", selectableOption);
        searchIntent.putExtra(
                "start_location", StartLocation.LIST);
        host.startActivity(searchIntent);
    }
}
