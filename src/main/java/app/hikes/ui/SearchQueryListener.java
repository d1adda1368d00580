/*
 * Submitting a search query makes the host fragment set up its views again, while typing alone
 * does nothing.
 */
package app.hikes.ui;

import android.widget.SearchView;

public final class SearchQueryListener
        implements SearchView.OnQueryTextListener {
    public final BaseListFragment host;

    public SearchQueryListener(BaseListFragment host) {
        this.host = host;
    }

    @Override // android.widget.SearchView.OnQueryTextListener
    public final boolean onQueryTextChange(String newText) {
        // Returning false leaves each text change to the SearchView's default handling.
        return false;
    }

    @Override // android.widget.SearchView.OnQueryTextListener
    public final boolean onQueryTextSubmit(String query) {
        this.host.setupViews();
        // Returning true marks the submit as handled, so the SearchView's default submit action
        // does not run.
        return true;
    }
}
