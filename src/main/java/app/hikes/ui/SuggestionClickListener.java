/*
 * Handles a pick from the hike autocomplete list. The HikeSummary at the picked position in the
 * adapter is added as a chip through the fragment, and the text field is then cleared for the next
 * search.
 */
package app.hikes.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import app.hikes.HikeAutoCompleteAdapter;
import org.oblarel.data.HikeSummary;

public final class SuggestionClickListener implements AdapterView.OnItemClickListener {
    public final SubmitTripReportStepOneFragment owner;
    public final ArrayAdapter adapter;

    public SuggestionClickListener(SubmitTripReportStepOneFragment owner, HikeAutoCompleteAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
        HikeSummary hike = (HikeSummary) adapter.getItem(position);
        owner.addSelectedChip(hike, adapter);
        ((AutoCompleteTextView) owner.views.hikeTitleOrEndDate).setText(null);
    }
}
