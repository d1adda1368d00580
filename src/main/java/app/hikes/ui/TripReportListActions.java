/*
 * Handles two gestures for the most recent trip report list fragment. Reselecting its navigation
 * item scrolls the list back to the top. A swipe to refresh clears the list, hides it behind the
 * progress state, marks it as loading and restarts loader 0 with the fragment's reloadRequest
 * callbacks.
 */
package app.hikes.ui;

import android.view.MenuItem;

import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationBarView;

import org.oblarel.fragment.MostRecentTripReportListFragment;

public final class TripReportListActions
        implements NavigationBarView.OnItemReselectedListener, SwipeRefreshLayout.OnRefreshListener {

    public final MostRecentTripReportListFragment fragment;

    @Override
    public final void onNavigationItemReselected(MenuItem menuItem) {
        MostRecentTripReportListFragment tripReportListFragment =
                this.fragment;
        // The scroll is skipped while getView() is null.
        if (tripReportListFragment.getView() != null) {
            tripReportListFragment.getListView()
                    .smoothScrollToPosition(0);
        }
    }

    @Override
    public final void onRefresh() {
        MostRecentTripReportListFragment tripReportListFragment =
                this.fragment;
        // The list is cleared and hidden, and isLoading is set, before the loader restarts, so the
        // old rows are gone once the new load begins.
        tripReportListFragment.resetList();
        tripReportListFragment.setListShown(false, true);
        tripReportListFragment.isLoading = true;
        // restartLoader drops any existing loader with id 0 and starts a new one, so the refresh
        // loads the data again instead of reusing the previous result.
        LoaderManager.getInstance(tripReportListFragment)
                .restartLoader(0, null, tripReportListFragment.reloadRequest);
    }

    public TripReportListActions(MostRecentTripReportListFragment tripReportListFragment) {
        this.fragment = tripReportListFragment;
    }
}
