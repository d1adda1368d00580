package analytics;

import android.content.DialogInterface;

import app.hikes.ui.SelectionHandler;

/**
 * Done button of a multi-choice dialog: hands the edited flags to the selection handler.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final SelectionHandler handler;
    public final boolean[] checkedItems;

    public ConfirmClickListener(SelectionHandler handler, boolean[] checkedItems) {
        this.handler = handler;
        this.checkedItems = checkedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.onSelected(checkedItems);
    }
}
