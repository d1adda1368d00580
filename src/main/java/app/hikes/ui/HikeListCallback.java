/*
 * Serves as both a LiveData observer and a permission-result callback for the hike list fragment,
 * with the kind choosing the behaviour. Kind 0 feeds a page resource into the fragment's data
 * source and shows the list. Kind 1 copies paging state into fragment fields. Kind 2 puts titles
 * built from the selected option into the action bar. Other kinds react to a hike result by
 * observing the options refresh. The activity-result path either requests location or explains why
 * it cannot.
 */
package app.hikes.ui;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import java.util.Map;

import org.oblarel.R;
import org.oblarel.data.HikeResult;
import org.oblarel.data.SelectableOption;

import app.backpack.sync.HikeUtils;
import paging.HikeListData;
import paging.HikePage;
import app.report.OfflineDataManager;
import result.Resource;
import com.google.android.material.snackbar.Snackbar;
import app.util.StringUtils;

/**
 * Observer and activity result callback for HikeListFragment. The activity result handles the
 * location permission request; the observer cases handle the location result (0), the list state
 * (1), the selected option shown in the action bar (2) and hike results (default).
 */
public final class HikeListCallback implements Observer, ActivityResultCallback {

    public final int kind;
    public final HikeListFragment owner;

    public HikeListCallback(HikeListFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
        switch (this.kind) {
            case 0: {
                Resource resource = (Resource) value;
                HikeListFragment fragment = this.owner;

                // A page is shown only when the resource exists, has no error and carries data.
                // Every other case, including a null resource or null data, falls through to
                // onError with the resource's error, which may itself be null.
                if (resource != null && resource.error == null) {
                    Object data = resource.data;
                    if (data != null) {
                        HikePage marker = (HikePage) data;
                        // loadingMore is reset on both the success path and the error path.
                        fragment.loadingMore = false;
                        fragment.dataSource.showPage(marker);
                        boolean started;
                        // The second setListShown argument is true only while the fragment is
                        // resumed.
                        if (fragment.isResumed()) {
                            started = true;
                        } else {
                            started = false;
                        }
                        if (started) {
                            fragment.setListShown(true, true);
                            return;
                        }
                        fragment.setListShown(true, false);
                        return;
                    }
                }

                Exception error = resource != null ? resource.error : null;
                fragment.loadingMore = false;
                fragment.dataSource.onError(error);
                return;
            }
            case 1: {
                Resource resource = (Resource) value;
                HikeListFragment fragment = this.owner;

                // A null resource or null data leaves all four paging fields as they were.
                if (resource != null) {
                    Object data = resource.data;
                    if (data != null) {
                        HikeListData listData = (HikeListData) data;
                        fragment.isRefreshing = listData.refreshing;
                        fragment.hasMore = listData.hasMore;
                        fragment.page = listData.start;
                        fragment.pageSize = listData.pageSize;
                    }
                }
                return;
            }
            case 2: {
                SelectableOption option = (SelectableOption) value;
                HikeListFragment fragment = this.owner;

                // The title is built before the action bar null check. Each requireActivity() call
                // throws IllegalStateException if the fragment is no longer attached.
                String title = HikeUtils.titleFor(fragment.requireActivity(), option);
                ActionBar ab = ((AppCompatActivity) fragment.requireActivity()).getSupportActionBar();
                if (ab != null) {
                    ab.setTitle(title);
                    ab.setSubtitle(HikeUtils.locationTitle(fragment.requireActivity(), option));
                }
                return;
            }
            default: {
                HikeResult hikeResult = (HikeResult) value;
                HikeListFragment fragment = this.owner;

                // Only results with search parameters trigger work. Each such result registers
                // another observer on the LiveData returned by refreshOptionsByEndpoint(), scoped
                // to the view lifecycle owner. That observer is given the fragment, the value 6
                // and the result.
                if (hikeResult != null && hikeResult.searchParams != null) {
                    OfflineDataManager.getInstance().refreshOptionsByEndpoint().observe(
                            fragment.getViewLifecycleOwner(),
                            new com.mapbox.common.location.a_2(fragment, 6, hikeResult));
                }
            }
        }
    }

    @Override
    public void onActivityResult(Object result) {
        Map map = (Map) result;
        HikeListFragment fragment = owner;

        // Location is requested only when StringUtils.allGranted accepts the permission result
        // map; otherwise the user is told that location could not be obtained.
        if (StringUtils.allGranted(map)) {
            fragment.requestLocation();
        } else {
            // Snackbar.make needs a view, so nothing is shown while getView() is null.
            View view = fragment.getView();
            if (view != null) {
                // A duration of 0 is Snackbar.LENGTH_LONG.
                Snackbar.make(view, R.string.unable_to_obtain_location, 0).show();
            }
        }
    }
}
