/*
 * Handles a choice in the sort popup menu, whose item ids serve as indexes into options. Choosing
 * the current sort only checks the item. Any other choice does one of two things: for proximity
 * sort with no known location it requests the location, and otherwise it tells the data source to
 * sort by the token. It then logs the token with code 30 and scrolls the list to the top.
 */
package app.hikes.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.Objects;

import org.oblarel.data.LabeledToken;

import analytics.Analytics;
import analytics.AnalyticsEvent;

/**
 * Sort-menu item handler. When another sort is chosen, applies it (requesting the location first
 * for proximity sort when none is known), logs it and scrolls the list to the top.
 */
public final class SortMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final LabeledToken[] options;
    public final String selectedKey;
    public final HikeListFragment owner;

    
    public SortMenuListener(HikeListFragment owner ,
                            LabeledToken[] options,
                            String selectedKey) {
        this.owner = owner;
        this.options = options;
        this.selectedKey = selectedKey;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        HikeListFragment hikeListFragment = owner;
        LabeledToken[] tokens = options;
        String current = selectedKey;
        item.setChecked(true);
        // The item id must be a valid index into tokens, or this throws
        // ArrayIndexOutOfBoundsException; for example, id 2 picks the third option.
        LabeledToken labeledToken = tokens[item.getItemId()];
        // Objects.equals accepts a null current key, so with no selection any non-null token
        // counts as a change.
        if (!Objects.equals(labeledToken.getToken(), current)) {
            if ("proximity".equals(labeledToken.getToken()) && hikeListFragment.dataSource.getLocation() == null) {
                // sortBy is not called on this path.
                hikeListFragment.requestLocation();
            } else {
                hikeListFragment.dataSource.sortBy(labeledToken.getToken());
            }
            AnalyticsEvent event = AnalyticsEvent.HIKES_LIST;
            Analytics.logEventWithLabel(event, 30, labeledToken.getToken());
            hikeListFragment.getListView().smoothScrollToPosition(0);
        }
        // Returns true for every item, marking the click as handled.
        return true;
    }
}
