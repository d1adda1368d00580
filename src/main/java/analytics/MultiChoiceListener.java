package analytics;

import android.content.DialogInterface;

/**
 * Keeps the checked flags of a multi-choice dialog in step with the user's taps.
 */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checkedItems;

    public MultiChoiceListener(boolean[] checkedItems) {
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checkedItems[which] = isChecked;
    }
}
