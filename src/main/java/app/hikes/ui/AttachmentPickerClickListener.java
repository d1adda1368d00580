/*
 * Opens a multi-choice dialog for one filter when it has options, and hands the confirmed choices
 * on. A click builds a SelectionHandler from the owner fragment, summary view, title, labels and
 * current checked flags. The dialog shows the labels as items, ticked from a copy of the checked
 * flags. The item listener and the Done button both work on that same copy.
 */
package app.hikes.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.oblarel.R;
import org.oblarel.data.KeyValue;

import analytics.ConfirmClickListener;
import analytics.MultiChoiceListener;
import androidx.appcompat.app.AlertDialog;

/**
 * Opens a multi-choice dialog for a filter's options when it has any; the confirmed choices are
 * passed to a SelectionHandler.
 */
public final class AttachmentPickerClickListener implements View.OnClickListener {


    public final BaseListFragment owner;

    public final KeyValue[] options;

    public final String title;

    public final List labels;

    public final boolean[] checked;

    public final TextView summary;

    public AttachmentPickerClickListener(BaseListFragment owner ,
                                         KeyValue[] options,
                                         String title,
                                         List labels,
                                         boolean[] checked,
                                         TextView summary) {
        this.owner = owner;
        this.options = options;
        this.title = title;
        this.labels = labels;
        this.checked = checked;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        BaseListFragment baseListFragment = owner;
        String title = this.title;
        List labels = this.labels;
        boolean[] checked = this.checked;
        TextView summary = this.summary;
        KeyValue[] options = this.options;
        // With no options the click does nothing, and labels and checked are never read. Otherwise
        // the dialog items come from labels, not from options, and their flags come from checked,
        // so the two are paired by position.
        if (options == null || options.length < 1) {
            return;
        }
        Context context = baseListFragment.requireContext();
        SelectionHandler selectionHandler = new SelectionHandler(baseListFragment, summary, title, labels, checked);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // A zero-length array makes toArray allocate a String array of the list's own size.
        String[] emptyArray = new String[0];
        builder.setTitle(title);
        String[] items = (String[]) labels.toArray(emptyArray);
        // Ticking items changes only this copy, so the stored checked array stays as it was. The
        // copy is what reaches ConfirmClickListener on Done, and closing the dialog without Done
        // leaves the stored flags untouched.
        boolean[] checkedItems = Arrays.copyOf(checked, checked.length);

        MultiChoiceListener listener = new MultiChoiceListener(checkedItems);
        builder.setMultiChoiceItems(items, checkedItems, listener);

        ConfirmClickListener selectListener = new ConfirmClickListener(selectionHandler, checkedItems);
        builder.setPositiveButton(R.string.done, selectListener);
        builder.create().show();
    }
}
