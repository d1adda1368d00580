package app.hikes.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.function.Consumer;

import app.viewmodel.TripViewModel;
import org.oblarel.bookmarks.BookmarkFilter;
import org.oblarel.data.Itinerary;
import org.oblarel.data.LabeledToken;
import org.oblarel.data.RegionOption;

/**
 * Spinner callbacks picked by kind. Built with (kind, target) it is the selection Consumer of a
 * trip report condition spinner: kinds 0 to 3 store the choice in a TripViewModel (hike type, road,
 * bugs, snow), kind 4 in the TripViewModel of a SubmitTripReportStepOneFragment (trail
 * conditions). Built with (fragment, model, kind) it listens to a region spinner and fills the
 * subregion spinner with the chosen region's subregions: kind 0 for BookmarksOptionsFragment and
 * its BookmarkFilter, kind 1 for SearchFilterFragment and its Itinerary.
 */
public final class SpinnerSelectionListener implements Consumer<LabeledToken>, AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;
    public final Object model;

    public SpinnerSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.model = null;
    }

    public SpinnerSelectionListener(Object fragment, Object model, int kind) {
        this.kind = kind;
        this.target = fragment;
        this.model = model;
    }

    @Override
    public void accept(LabeledToken token) {
        switch (kind) {
            case 0:
                ((TripViewModel) target).hikeType = token;
                return;
            case 1:
                ((TripViewModel) target).roadConditions = token;
                return;
            case 2:
                ((TripViewModel) target).bugs = token;
                return;
            case 3:
                ((TripViewModel) target).snowConditions = token;
                return;
            default:
                ((SubmitTripReportStepOneFragment) target).viewModel.trailConditions = token;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        RegionOption region = (RegionOption) parent.getItemAtPosition(position);
        switch (kind) {
            case 0: {
                BookmarksOptionsFragment fragment = (BookmarksOptionsFragment) target;
                fragment.bindSpinnerSelection((Spinner) fragment.searchBinding.subregionSpinner,
                        region.getSubregions(), ((BookmarkFilter) model).subregion);
                return;
            }
            default: {
                SearchFilterFragment fragment = (SearchFilterFragment) target;
                fragment.bindSpinnerSelection(fragment.viewHolder.roadConditionsOrSubregion,
                        region.getSubregions(), ((Itinerary) model).trailhead);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
