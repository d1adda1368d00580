/*
 * Search sheet whose controls build a SearchParams and open HikeSearchActivity with it.
 * onViewCreated binds the views and fills the rating spinner and mileage slider at once. The
 * region spinner and the feature and accessibility choices are filled when the endpoint options
 * arrive. setupViews reads every control into SearchParams, and loadData puts them back to no
 * filter.
 */
package screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsEvent;

import app.hikes.ui.BaseListFragment;
import app.report.OfflineDataManager;

import navigation.StartLocation;

import org.oblarel.HikeSearchActivity;
import org.oblarel.R;
import org.oblarel.data.EndpointsResponse;
import org.oblarel.data.LabeledToken;
import org.oblarel.data.RegionOption;
import org.oblarel.data.SearchFilters;
import org.oblarel.data.SearchParams;
import org.oblarel.data.SelectableOption;

/**
 * Custom hike search: keyword, region, minimum rating, mileage, features and accessibility, then
 * the results in HikeSearchActivity.
 */
public class CustomSearchDialogFragment extends BaseListFragment {
    public EditText keywordField;
    public Spinner regionSpinner;
    public Spinner ratingSpinner;
    public RangeSlider mileageSlider;
    public TextView featuresText;
    public TextView accessibilityText;
    /**
     * Stays null until the endpoint options arrive; addChecked then adds nothing for it.
     */
    public LabeledToken[] features;
    /**
     * Parallel to features: index i says whether option i is chosen. It is recreated, all false,
     * each time the options are delivered.
     */
    public boolean[] featureChecked;
    public LabeledToken[] accessibility;
    public boolean[] accessibilityChecked;

    @Override
    public final int getLayoutResId() {
        return R.layout.custom_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keywordField = view.findViewById(R.id.editKeyword);
        regionSpinner = view.findViewById(R.id.spinnerRegion);
        ratingSpinner = view.findViewById(R.id.spinnerRating);
        mileageSlider = view.findViewById(R.id.sliderMileage);
        featuresText = view.findViewById(R.id.txtFeatures);
        accessibilityText = view.findViewById(R.id.txtAccessibility);
        // Spinner labels are the map's keys in iteration order, so a spinner position indexes the
        // same entry in values(), which setupViews reads.
        setupSpinner(ratingSpinner, new ArrayList<>(SearchParams.RATING_OPTIONS_MAP.keySet()), 0);
        setupRangeSlider(mileageSlider, 25, 0, 25, 0.5f, "%.1f");
        // Observing with the view's lifecycle owner stops callbacks once the view is destroyed, so
        // the fields written here always belong to a live view.
        OfflineDataManager.getInstance().refreshOptionsByEndpoint().observe(getViewLifecycleOwner(), response -> {
            SearchFilters filters = ((EndpointsResponse) response).getGetEndpoint();
            bindSpinnerSelection(regionSpinner, filters.getRegions(), null);
            features = filters.getFeatures();
            // A new delivery of options resets every feature choice to unchecked, because the
            // array is sized to, and rebuilt for, the latest list.
            featureChecked = new boolean[features.length];
            bindMultiSelectClickable(featuresText, R.string.custom_search_features, features, featureChecked);
            accessibility = filters.getAccessibility();
            accessibilityChecked = new boolean[accessibility.length];
            bindMultiSelectClickable(accessibilityText, R.string.custom_search_accessibility, accessibility, accessibilityChecked);
        });
    }

    /** Search: the filled SearchParams go to HikeSearchActivity, which starts on the list. */
    @Override
    public final void setupViews() {
        SearchParams params = new SearchParams();
        String keyword = keywordField.getText().toString().trim();
        if (!keyword.isEmpty()) {
            params.keyword = keyword;
        }
        RegionOption region = (RegionOption) regionSpinner.getSelectedItem();
        // The first subregion of a region is "all of" it; its token names the whole region.
        if (region != null && region.getSubregions().length > 0
                && !"all-regions".equals(region.getSubregions()[0].getToken())) {
            params.regions.add(region.getSubregions()[0].getToken());
        }
        // The spinner position picks the value string at the same index, which is parsed as a
        // float. For example, a value of "3" gives 3.0 and is sent, while "0" leaves minRating
        // unset.
        float minRating = Float.parseFloat(new ArrayList<>(SearchParams.RATING_OPTIONS_MAP.values())
                .get(ratingSpinner.getSelectedItemPosition()));
        if (minRating > 0) {
            params.minRating = minRating;
        }
        List<Float> mileage = mileageSlider.getValues();
        // The slider holds two thumbs: index 0 is the lower mileage bound and index 1 the upper.
        params.minDistance = mileage.get(0);
        params.maxDistance = mileage.get(1);
        // Only the tokens of checked options are sent, in option order.
        addChecked(params.features, features, featureChecked);
        addChecked(params.accessibilityFilters, accessibility, accessibilityChecked);
        SelectableOption title = new SelectableOption();
        title.checked = true;
        Intent intent = new Intent(requireContext(), HikeSearchActivity.class);
        intent.putExtra("search_args", params);
        intent.putExtra("title", title);
        intent.putExtra("start_location", StartLocation.LIST);
        startActivity(intent);
        // The sheet closes once the results activity is started.
        dismiss();
    }

    /** Clear all: every control back to no filter. */
    @Override
    public final void loadData() {
        keywordField.setText("");
        regionSpinner.setSelection(0);
        ratingSpinner.setSelection(0);
        // Matches the slider's full range, so a cleared search spans every mileage.
        mileageSlider.setValues(0f, 25f);
        bindMultiSelectText(featuresText, R.string.custom_search_features, features, featureChecked);
        bindMultiSelectText(accessibilityText, R.string.custom_search_accessibility, accessibility, accessibilityChecked);
    }

    @Override
    public final AnalyticsEvent getTrackingScreen() {
        return AnalyticsEvent.HOME;
    }

    /**
     * checked must be at least as long as options. For example, options [a, b, c] with checked
     * [true, false, true] add the tokens of a and c.
     */
    private static void addChecked(List list, LabeledToken[] options, boolean[] checked) {
        if (options == null) {
            return;
        }
        for (int index = 0; index < options.length; index++) {
            if (checked[index]) {
                list.add(options[index].getToken());
            }
        }
    }
}
