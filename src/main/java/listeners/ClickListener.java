/*
 * Dispatches a click by kind, casting owner and value to the types that kind expects. A mismatched
 * kind and owner pair fails with ClassCastException. Any kind other than 2 or 3 runs the
 * trip-report branch.
 */
package listeners;

import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.backpack.sync.HikeUtils;

import app.hikes.ui.HikeListFragment;
import app.hikes.ui.RecommenderFragment;
import app.hikes.ui.SortMenuListener;
import app.hikes.ui.TripReportDetailsFragment;

import org.oblarel.HikeDetailsActivity;
import org.oblarel.data.LabeledToken;
import org.oblarel.data.TripReportDetails;

/**
 * Click listener whose body is selected by {@link #kind}: 2 sort menu of the hike list, 3 hike
 * details for a recommended hike, 4 the full trip report on the web site.
 */
public final class ClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object value;

    public ClickListener(Object owner, int kind, Object value) {
        this.owner = owner;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                // One menu item per sort option; the item id is the option's index.
                HikeListFragment fragment = (HikeListFragment) owner;
                LabeledToken[] options = (LabeledToken[]) value;
                // Before any request exists, current is null, so no option matches and no item is
                // checked.
                String current = fragment.dataSource.request != null ? fragment.dataSource.request.sortField : null;
                PopupMenu popup = new PopupMenu(view.getContext(), view);
                Menu menu = popup.getMenu();
                for (int index = 0; index < options.length; index++) {
                    // The index serves as both item id and order, so the menu lists the options in
                    // array order.
                    MenuItem item = menu.add(0, index, index, options[index].getKey());
                    // Only the option whose token equals the current sort field is checked.
                    item.setChecked(options[index].getToken().equals(current));
                }
                // Makes group 0 exclusive, so at most one item shows as checked.
                menu.setGroupCheckable(0, true, true);
                // The clicked item's id is an index into the same options array passed here.
                popup.setOnMenuItemClickListener(new SortMenuListener(fragment, options, current));
                popup.show();
                return;
            }
            case 3: {
                RecommenderFragment fragment = (RecommenderFragment) owner;
                // For this kind, value must be a String that is passed to the details intent.
                fragment.startActivity(HikeDetailsActivity.createHikeDetailsIntent(fragment.requireContext(), (String) value, false));
                return;
            }
            default: {
                TripReportDetailsFragment fragment = (TripReportDetailsFragment) owner;
                TripReportDetails report = (TripReportDetails) value;
                // For this kind, value must be a TripReportDetails, and its full report URL is
                // opened in the browser.
                HikeUtils.openInBrowser(fragment.requireContext(), Uri.parse(report.getFullReportUrl()));
                return;
            }
        }
    }
}
