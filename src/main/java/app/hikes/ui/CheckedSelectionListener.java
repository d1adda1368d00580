/*
 * Keeps a shared list of chosen tokens in step with one checkbox: checking adds this listener's
 * token and unchecking removes it, so listeners built over one list together hold the current
 * selection.
 */
package app.hikes.ui;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import org.oblarel.data.LabeledToken;

public final class CheckedSelectionListener implements CompoundButton.OnCheckedChangeListener {

    public final List<LabeledToken> selectedItems;
    public final LabeledToken item;

    public CheckedSelectionListener(ArrayList<LabeledToken> items, LabeledToken item) {
        this.selectedItems = items;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            selectedItems.add(item);
        } else {
            // List.remove drops only the first equal entry and does nothing if the token is
            // absent.
            selectedItems.remove(item);
        }
    }

}
