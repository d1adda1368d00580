package app.hikes.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.material.chip.Chip;

import org.oblarel.data.HikeSummary;

/**
 * Close icon of a selected-hike chip: takes the hike out of the selection, removes the chip and
 * offers the hike again in the suggestions.
 */
public final class ChipCloseListener implements View.OnClickListener {
    public final SubmitTripReportStepOneFragment owner;
    public final HikeSummary hike;
    public final Chip chip;
    public final ArrayAdapter adapter;

    public ChipCloseListener(SubmitTripReportStepOneFragment owner, HikeSummary hike, Chip chip, ArrayAdapter adapter) {
        this.owner = owner;
        this.hike = hike;
        this.chip = chip;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        owner.viewModel.hikes.remove(hike);
        ((ViewGroup) chip.getParent()).removeView(chip);
        adapter.add(hike);
    }
}
