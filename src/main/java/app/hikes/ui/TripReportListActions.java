package app.hikes.ui;

import android.view.MenuItem;

import com.google.android.gms.internal.measurement.m3_2;

import navbar.ItemReselectedListener;
import org.oblarel.fragment.MostRecentTripReportListFragment;
import refresh.RefreshListener;

/**
 * Handles re-selecting the navigation item and pull-to-refresh for the recent trip report list.
 */
public final class TripReportListActions
        implements ItemReselectedListener, RefreshListener {

    public final MostRecentTripReportListFragment fragment;

    @Override
    public final void onScrollToTopRequested(MenuItem menuItem) {
        int i = MostRecentTripReportListFragment.DEFAULT_STATE;
        MostRecentTripReportListFragment tripReportListFragment =
                this.fragment;
        // The scroll is skipped while P is null.
        if (tripReportListFragment.P != null) {
            tripReportListFragment.getListView()
                    .smoothScrollToPosition(0);
        }
    }

    @Override
    public final void onRefresh() {
        MostRecentTripReportListFragment tripReportListFragment =
                this.fragment;
        // The list is cleared and hidden, and isLoading is set, before reloadRequest is handed on.
        tripReportListFragment.resetList();
        tripReportListFragment.setListShown(false, true);
        tripReportListFragment.isLoading = true;
        m3_2.t(tripReportListFragment)
                .k0(tripReportListFragment.reloadRequest);
    }

    public TripReportListActions(MostRecentTripReportListFragment tripReportListFragment) {
        this.fragment = tripReportListFragment;
    }
}
