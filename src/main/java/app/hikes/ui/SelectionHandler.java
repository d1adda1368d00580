package app.hikes.ui;

import android.widget.TextView;

import java.util.List;

import app.backpack.sync.HikeUtils;

/**
 * Takes the confirmed choices of a filter's multi-choice dialog: stores them in the filter's
 * checked flags and updates the filter's summary text.
 */
public final class SelectionHandler {
    public final BaseListFragment owner;
    public final TextView summary;
    public final String title;
    public final List labels;
    public final boolean[] checked;

    public SelectionHandler(BaseListFragment owner, TextView summary, String title, List labels, boolean[] checked) {
        this.owner = owner;
        this.summary = summary;
        this.title = title;
        this.labels = labels;
        this.checked = checked;
    }

    public void onSelected(boolean[] checkedItems) {
        System.arraycopy(checkedItems, 0, checked, 0, checked.length);
        summary.setText(HikeUtils.selectedSummary(owner.requireContext(), title, labels, checked));
    }
}
