/*
 * Routes loaded results into a shared HikeDetailsFragment, with one class serving five observers
 * chosen by mode. Mode 0 binds the hike on its first load and records it in the recent_hikes
 * table, or offers a refresh snackbar when a later result differs. Mode 1 fills the alerts list
 * and mode 2 stores the user's trip data. Mode 3 flips the bookmarked flag after a request
 * succeeds, and any other mode flips the hiked flag. The class also opens the full-screen
 * slideshow when a gallery image is clicked.
 */
package app.hikes.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import org.oblarel.ImageSlideShowActivity;
import org.oblarel.R;
import org.oblarel.WTAApplication;
import org.oblarel.bookmarks.DatabaseHelper;
import org.oblarel.data.Hike;
import org.oblarel.data.HikeMessage;
import org.oblarel.data.HikeSelection;
import org.oblarel.data.Region;
import org.oblarel.data.TripReportEntry;

import app.util.StringUtils;
import result.Resource;

public final class HikeLoadObserver implements Observer, ImageClickListener {

    // 0 - hike details response observer
    // 1 - alerts response observer
    // 2 - user data response observer
    // 3 - bookmark request observer
    // other - hiked request observer
    public final int mode;
    /**
     * Every mode reads or writes this fragment's fields, such as hike, fromCache, pendingData,
     * userData, hiked and bookmarked.
     */
    public final HikeDetailsFragment fragment;

    public HikeLoadObserver(HikeDetailsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        switch (mode) {
            case 0:
                // The cast is unchecked, so the mode must match the data this observer is attached
                // to; a mismatch surfaces as a ClassCastException only where the data is used.
                Resource<HikeSelection> resource = (Resource<HikeSelection>) value;
                // Called before any check, so content visibility is switched on for errors and
                // successes alike.
                fragment.setContentVisible(true, true);
                // A null resource, missing data or any error all go to showError, which gets null
                // when the resource itself is absent.
                if (resource == null || resource.data == null || resource.error != null) {
                    fragment.showError(resource != null ? resource.error : null);
                    return;
                }
                HikeSelection selection = resource.data;
                Hike hike = selection.hike;
                if (hike == null) {
                    fragment.showError(null);
                    return;
                }
                // A null fragment.hike means this is the first result and it is bound directly;
                // later results are compared with the shown hike so the view is not replaced under
                // the user.
                Hike prevHike = fragment.hike;
                boolean fromCache = selection.fromCache;
                if (prevHike == null) {
                    fragment.hike = hike;
                    fragment.fromCache = fromCache;
                    fragment.bindHike(hike);
                    // Update-then-insert: the row with this uid is updated, and a new row is
                    // inserted only when none matched, so revisiting a hike refreshes its existing
                    // row instead of adding another.
                    ContentValues values = new ContentValues();
                    values.put("hike_name", hike.getTitle());
                    values.put("hike_uid", hike.getUid());
                    values.put("last_viewed_timestamp", System.currentTimeMillis());
                    Region location = hike.getLocation();
                    // hike_region is left out when the hike has no location, so an update keeps
                    // any region already stored.
                    if (location != null) values.put("hike_region", location.getRegion());
                    DatabaseHelper dh = new DatabaseHelper(WTAApplication.instance);
                    SQLiteDatabase db = dh.getWritableDatabase();
                    int updated = db.update("recent_hikes", values, "hike_uid = ?",
                            new String[]{hike.getUid()});
                    if (updated == 0) {
                        db.insert("recent_hikes", null, values);
                    }
                    dh.close();
                } else if (!hike.sameContent(prevHike)) {
                    fragment.pendingData = selection;
                    final View view = fragment.getView();
                    // With no view there is no snackbar, but pendingData is still stored.
                    if (view != null) {
                        final Snackbar snackbar = fragment.snackbar =
                                Snackbar.make(view, R.string.update_results, Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction(R.string.refresh, fragment::onClick);
                        snackbar.show();
                    }
                } else {
                    // Same content refreshes only the cache flag: a cached first result followed
                    // by an identical network result sets fromCache to false, which hides the
                    // cached banner below.
                    fragment.fromCache = fromCache;
                }
                // Runs after all three branches, so the cached-results banner follows
                // fragment.fromCache, which the changed-content branch leaves as it was.
                if (fragment.fromCache) {
                    fragment.views.showCachedResults();
                } else {
                    View cachedResultsView = fragment.views.cachedResultsView;
                    if (cachedResultsView != null) cachedResultsView.setVisibility(View.GONE);
                }
                break;
            case 1:
                Resource<List<HikeMessage>> alertsResult = (Resource<List<HikeMessage>>) value;
                // Alerts are shown only for a non-null, error-free result with a non-empty list;
                // otherwise the container is left as it is.
                if (alertsResult != null && alertsResult.error == null && alertsResult.data != null) {
                    List<HikeMessage> messages = alertsResult.data;
                    if (!StringUtils.isNullOrEmpty(messages)) {
                        HikeDetailsViews viewHolder = fragment.views;
                        TextView alertView;
                        viewHolder.alertsContainer.setVisibility(View.VISIBLE);
                        viewHolder.alertsTitle.setVisibility(View.VISIBLE);
                        // Old alert rows are cleared first, so a repeated result replaces the list
                        // instead of appending to it.
                        viewHolder.alertsContainer.removeAllViews();
                        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
                        for (HikeMessage tripAlert: messages) {
                            alertView = (TextView) inflater.inflate(R.layout.hike_alert, viewHolder.alertsContainer, false);
                            alertView.setText(tripAlert.getMessage());
                            HikeMessage.Category category;
                            try {
                                // valueOf throws for an unknown or null category name, and
                                // continue comes before addView, so such an alert is dropped
                                // entirely, text included.
                                category = HikeMessage.Category.valueOf(tripAlert.getCategory());
                            } catch (IllegalArgumentException|NullPointerException e) {
                                continue;
                            }
                            FragmentActivity context = fragment.getActivity();
                            Drawable drawable = null;
                            // Ordinal 1 gets the red icon and ordinal 0 the orange one; any other
                            // category keeps a null drawable, so the row is added with no icon.
                            switch (category.ordinal()) {
                                case 1:
                                    drawable = ContextCompat.getDrawable(context, R.drawable.alert_red);
                                    break;
                                case 0:
                                    drawable = ContextCompat.getDrawable(context, R.drawable.alert_orange);
                                    break;
                            }
                            alertView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            viewHolder.alertsContainer.addView(alertView);
                        }
                    }
                } else {
                    Exception error = alertsResult != null ? alertsResult.error : null;
                    if (error != null) {
                        error.getMessage();
                    }
                }
                break;
            case 2:
                Resource<TripReportEntry> userDataResult = (Resource<TripReportEntry>) value;
                if (userDataResult != null && userDataResult.error == null && userDataResult.data != null) {
                    fragment.userData = userDataResult.data;
                    // The hiked buttons follow the completion status stored in the user's trip
                    // data.
                    fragment.hiked = fragment.userData.isCompleted();
                    fragment.updateHikedButtons();
                } else {
                    Exception error = userDataResult != null ? userDataResult.error : null;
                    if (error != null) {
                        error.getMessage();
                    }
                }
                break;
            case 3:
                Resource<Integer> bookmarkResult = (Resource<Integer>) value;
                // Loading stops on both outcomes, but only a non-null, error-free result toggles
                // the flag; the new state is the local inverse, not a value read from the result's
                // data.
                if (bookmarkResult == null || bookmarkResult.error != null) {
                    fragment.setLoading(false);
                    break;
                }
                fragment.setLoading(false);
                fragment.bookmarked = !fragment.bookmarked;
                fragment.updateBookmarkButton();
                break;
            default:
                // Mirrors mode 3, but for the hiked flag and its own loading indicator.
                Resource<Integer> hikedResult = (Resource<Integer>) value;
                if (hikedResult == null || hikedResult.error != null) {
                    fragment.setHikedLoading(false);
                    break;
                }
                fragment.setHikedLoading(false);
                fragment.hiked = !fragment.hiked;
                fragment.updateHikedButtons();
                break;
        }
    }

    @Override
    public void onImageClick(ImageSlideShowAdapter adapter, int position) {
        Context context = fragment.requireContext();
        // The slideshow opens at the clicked position over the adapter's full image list.
        Intent intent = ImageSlideShowActivity.createImageSlideShowIntent(adapter.images, context, position);
        fragment.startActivity(intent);
    }
}
