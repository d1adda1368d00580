/*
 * Looks up the search option views of an inflated layout once, so callers read the search box, the
 * spinners, the two range sliders and the progress and content views from final fields instead of
 * calling findViewById each time.
 */
package searchui;

import android.view.View;
import android.widget.SearchView;
import android.widget.Spinner;

import com.google.android.material.slider.RangeSlider;

import org.oblarel.R;

/**
 * Views of the bookmarks_options layout.
 */
public final class SearchBinding {
    public final SearchView searchView;
    public final Spinner hikeTypeSpinner;
    public final Spinner regionSpinner;
    public final Spinner subregionSpinner;
    public final Spinner keywordSpinner;
    public final Spinner sortSpinner;
    public final RangeSlider distanceSlider;
    public final RangeSlider mileageSlider;
    public final View progressView;
    public final View contentView;

    /**
     * Each field is the result of findViewById on the given root, so the root must already be
     * inflated, and a field is null when the layout has no view with that id.
     */
    public SearchBinding(View view) {
        searchView = view.findViewById(R.id.searchView);
        hikeTypeSpinner = view.findViewById(R.id.spnHikeType);
        regionSpinner = view.findViewById(R.id.spnRegion);
        subregionSpinner = view.findViewById(R.id.spnSubregion);
        keywordSpinner = view.findViewById(R.id.spnKeyword);
        sortSpinner = view.findViewById(R.id.spnSort);
        distanceSlider = view.findViewById(R.id.sliderDistance);
        mileageSlider = view.findViewById(R.id.sliderMileage);
        progressView = view.findViewById(R.id.progress);
        contentView = view.findViewById(R.id.content);
    }
}
