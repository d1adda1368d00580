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
import org.oblarel.data.TripReport2;
import analytics.Analytics;
import analytics.AnalyticsEvent;

/**
 * A click goes to exactly one screen: hike details, a fixed hike list, or a keyword search on the
 * report title.
 */
public final class HikeOpenClickListener implements View.OnClickListener {

    public final TripReportDetailsFragment fragment;
    public final TripReport2 item;
    public final boolean openDetails;
    public final boolean openList;

    public HikeOpenClickListener(
            TripReportDetailsFragment tripReportDetailsFragment,
            TripReport2 tripReport,
            boolean z,
            boolean z2) {
        this.fragment = tripReportDetailsFragment;
        this.item = tripReport;
        this.openDetails = z;
        this.openList = z2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        androidx.fragment.app.Fragment activity = this.fragment;
        TripReport2 tripReport2 = this.item;
        // Logged before the branches, so every click is counted whichever screen follows.
        Analytics.logWithLabel(
                AnalyticsEvent.TRIP_DETAILS, 39, tripReport2.getTitle());
        SelectableOption selectableOption = new SelectableOption();
        selectableOption.text = tripReport2.getTitle();
        // openDetails is checked first, so it wins when both flags are set.
        if (this.openDetails) {
            // Only the first hike id of the report is passed to the details screen.
            String str = (String) HikeUtils.firstOrNull(tripReport2.getHikeIds());
            activity.startActivity(HikeDetailsActivity.createHikeDetailsIntent(activity.getContext(), str, false));
            return;
        }
        if (this.openList) {
            List list = tripReport2.getHikeIds();
            Context context2 = activity.getContext();
            Intent intent = new Intent(context2, HikeListActivity.class);
            // Copied into an ArrayList because putStringArrayListExtra accepts only
            // ArrayList<String>.
            intent.putStringArrayListExtra("hike_list", new ArrayList<>(list));
            intent.putExtra("title_metadata", selectableOption);
            activity.startActivity(intent);
            return;
        }
        // Neither flag set: search by the report title as keyword. The title extra key here is
        // "title", not "title_metadata" as in the list branch.
        SearchParams searchParams = new SearchParams();
        searchParams.keyword = tripReport2.getTitle();
        Context context3 = activity.getContext();
        Intent intent2 = new Intent(context3, HikeSearchActivity.class);
        intent2.putExtra("search_args", searchParams);
        intent2.putExtra("title", selectableOption);
        intent2.putExtra(
                "start_location", StartLocation.LIST);
        activity.startActivity(intent2);
    }
}
