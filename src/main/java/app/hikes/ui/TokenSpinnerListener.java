/*
 * Forwards a spinner selection to a callback as the token at the same index in a parallel list.
 * The list must be in the same order as the spinner's entries, and clearing the selection does
 * nothing.
 */
package app.hikes.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.oblarel.data.LabeledToken;

public final class TokenSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final Consumer<LabeledToken> callback;
    public final List<LabeledToken> items;

    public TokenSpinnerListener(Consumer<LabeledToken> callback, ArrayList<LabeledToken> items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
        // An index outside the list throws IndexOutOfBoundsException, for example a spinner with
        // five entries over a four-token list.
        LabeledToken item = items.get(index);
        callback.accept(item);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
