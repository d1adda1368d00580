package app.hikes.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.oblarel.data.LabeledToken;

public final class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener {

    public final Consumer<LabeledToken> callback;
    public final List<LabeledToken> items;

    public SpinnerSelectionListener2(Consumer<LabeledToken> spinner2, ArrayList<LabeledToken> items) {
        this.callback = spinner2;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
        // The position indexes items directly. The list must match the spinner adapter's order and
        // size, or get throws IndexOutOfBoundsException.
        LabeledToken item = items.get(index);
        callback.accept(item);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
