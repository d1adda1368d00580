/*
 * Trip report list fixed to one hike: the request key is the hike id from "hikeId_param", and
 * isQueryFixed reports true.
 */
package app.hikes.ui;

import org.oblarel.R;
import screens.TripReportFragmentBase;

public class HikeTripReportListFragment extends TripReportFragmentBase {

    @Override
    public final String getRequestKey() {
        return getArguments().getString("hikeId_param");
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.hike_trip_report_list_fragment;
    }

    @Override
    public final boolean isQueryFixed() {
        return true;
    }

}
