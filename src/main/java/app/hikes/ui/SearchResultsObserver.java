/*
 * Observer for SubmitTripReportStepOneFragment with two roles, chosen by type. Type 0 receives the
 * hike summaries: it builds the autocomplete adapter, restores the selected hike chips, defaults
 * the date to now, then subscribes a type-1 observer to the endpoint options. Any other type
 * receives those options and fills the condition spinners and chip groups from the view model's
 * choices. It then hides the progress bar and shows the form. In this class the form is shown only
 * in the options branch, which the hike branch registers, so it appears after both loads in that
 * order.
 */
package app.hikes.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.lifecycle.Observer;

import app.backpack.sync.HikeUtils;
import app.hikes.HikeAutoCompleteAdapter;
import app.report.OfflineDataManager;
import org.oblarel.data.ConditionFilters;
import org.oblarel.data.EndpointsResponse;
import org.oblarel.data.HikeSummaryListResponse;
import org.oblarel.data.HikeSummary;
import util.DateFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public final class SearchResultsObserver implements Observer {
    public final int type;
    public final SubmitTripReportStepOneFragment owner;

    public SearchResultsObserver(SubmitTripReportStepOneFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (type) {
            case 0:
                HikeSummaryListResponse response = (HikeSummaryListResponse) value;
                final HikeAutoCompleteAdapter adapter = new HikeAutoCompleteAdapter(owner.getActivity(), response.getHikes());
                ((AutoCompleteTextView) owner.views.hikeTitleOrEndDate).setAdapter(adapter);

                // Hikes already held in the view model take precedence and are copied into a new
                // list. Otherwise the "hike_param" array is used without a null check, so it must
                // be present.
                if (!HikeUtils.isNullOrEmpty(owner.viewModel.hikes)) {
                    owner.replaceSelectedChips(new ArrayList<>(owner.viewModel.hikes), adapter);
                } else {
                    HikeSummary[] parcels = (HikeSummary[]) owner.getArguments().getParcelableArray("hike_param");
                    owner.replaceSelectedChips(Arrays.asList(parcels), adapter);
                }

                ((AutoCompleteTextView) owner.views.hikeTitleOrEndDate).setOnItemClickListener(new SuggestionClickListener(owner, adapter));

                // The date defaults to now only when it is unset, so an existing date is kept.
                if (owner.viewModel.date == null) {
                    owner.viewModel.date = new Date();
                }

                owner.views.hikeDateOrStartDate.setText(DateFormatter.format(owner.viewModel.date));

                // Registered from here, so the options are handled only after the hike list has
                // arrived; the observation ends with the view lifecycle.
                OfflineDataManager.getInstance().refreshOptionsByEndpoint()
                        .observe(owner.getViewLifecycleOwner(), new SearchResultsObserver(owner, 1));
                break;
            default:
                EndpointsResponse endpoints = (EndpointsResponse) value;
                ConditionFilters conditionFilters = endpoints.getTripReportPost();

                // Each spinner gets its options, the view model's current choice and a listener.
                // Listeners 0 to 3 are built on the view model, and listener 4 on the fragment.
                owner.setupSpinner(owner.views.hikeTypeSpinner, conditionFilters.getHikeType(), owner.viewModel.hikeType,
                        new SpinnerSelectionListener(0, owner.viewModel));

                owner.setupSpinner(owner.views.roadConditionsOrSubregion, conditionFilters.getRoadConditions(), owner.viewModel.roadConditions,
                        new SpinnerSelectionListener(1, owner.viewModel));

                owner.setupSpinner(owner.views.bugsOrMonthHiked, conditionFilters.getBugs(), owner.viewModel.bugs,
                        new SpinnerSelectionListener(2, owner.viewModel));

                owner.setupSpinner((Spinner) owner.views.snowConditionsOrHikeType, conditionFilters.getSnowConditions(),
                        owner.viewModel.snowConditions, new SpinnerSelectionListener(3, owner.viewModel));

                owner.setupSpinner((Spinner) owner.views.trailConditionsOrReportFeatures, conditionFilters.getTrailConditions(),
                        owner.viewModel.trailConditions, new SpinnerSelectionListener(4, owner));

                // The chip groups for features, companions and trail obstacles are filled
                // alongside the view model's current lists for each.
                owner.populateOptionChips((ViewGroup) owner.views.highlightsOrTrailHighlights, conditionFilters.getFeatures(),
                        owner.viewModel.features);
                owner.populateOptionChips((ViewGroup) owner.views.companionsOrTrailConditions, conditionFilters.getCompanions(),
                        owner.viewModel.companions);
                owner.populateOptionChips((ViewGroup) owner.views.obstaclesListOrRoadConditions, conditionFilters.getTrailObstacles(),
                        owner.viewModel.trailObstacles);

                // The progress bar is hidden and the form shown only after every spinner and chip
                // group above is set up.
                owner.views.progressBar.setVisibility(View.GONE);
                owner.views.container.setVisibility(View.VISIBLE);
                break;
        }
    }
}
