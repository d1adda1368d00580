package app.hikes.ui;

import org.oblarel.R;

/**
 * Trip reports for one hike. The arguments must carry "hikeId_param", and getString returns null
 * when it is absent.
 */
public class HikeTripReportListFragment extends TripReportFragmentBase {

    @Override
    public final String getHikeId() {
        return n.getString("hikeId_param");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.hike_trip_report_list_fragment;
    }

    @Override
    public final boolean isRefreshable() {
        return true;
    }

}
