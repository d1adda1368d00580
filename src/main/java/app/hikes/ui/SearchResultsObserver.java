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
import org.oblarel.data.HikeListResponse2;
import org.oblarel.data.HikeSummary;
import tools.DateFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * One observer class for two sources, chosen by type. 0 handles the hike list and any other value
 * handles the endpoint options.
 */
public final class SearchResultsObserver implements Observer {
    public final int type;
    public final SubmitTripReportStepOneFragment owner;

    public SearchResultsObserver(SubmitTripReportStepOneFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object o) {
        switch (type) {
            case 0:
                HikeListResponse2 response = (HikeListResponse2) o;
                final HikeAutoCompleteAdapter adapter = new HikeAutoCompleteAdapter(owner.j(), response.getHikes());
                ((AutoCompleteTextView) owner.views.hikeInput).setAdapter(adapter);

                // Stops in the view model are used before "hike_param". The argument fallback
                // needs that array present, because Arrays.asList on null throws
                // NullPointerException.
                if (!HikeUtils.isNullOrEmpty(owner.viewModel.stops)) {
                    owner.replaceSelectedChips(new ArrayList<>(owner.viewModel.stops), adapter);
                } else {
                    HikeSummary[] parcels = (HikeSummary[]) owner.n.getParcelableArray("hike_param");
                    owner.replaceSelectedChips(Arrays.asList(parcels), adapter);
                }

                ((AutoCompleteTextView) owner.views.hikeInput).setOnItemClickListener(new SuggestionClickListener(owner, adapter));

                // The date defaults to now only when none is stored, so a chosen date is kept.
                if (owner.viewModel.date == null) {
                    owner.viewModel.date = new Date();
                }

                owner.views.dateView.setText(DateFormatter.format(owner.viewModel.date));

                // Endpoint options are requested only after the adapter and chips exist, so the
                // type 1 branch always runs after this one.
                OfflineDataManager.getInstance().refreshOptionsByEndpoint()
                        .e(owner.w(), new SearchResultsObserver(owner, 1));
                break;
            default:
                EndpointsResponse endpoints = (EndpointsResponse) o;
                ConditionFilters conditionFilters = endpoints.getTripReportPost();

                // Each spinner gets a condition list and its stored selection. The fifth listener
                // is given owner rather than the view model.
                owner.setupSpinner(owner.views.startSpinner, conditionFilters.getHikeType(), owner.viewModel.start,
                        new SpinnerSelectionListener(0, owner.viewModel));

                owner.setupSpinner(owner.views.endSpinner, conditionFilters.getRoadConditions(), owner.viewModel.end,
                        new SpinnerSelectionListener(1, owner.viewModel));

                owner.setupSpinner(owner.views.originSpinner, conditionFilters.getBugs(), owner.viewModel.origin,
                        new SpinnerSelectionListener(2, owner.viewModel));

                owner.setupSpinner((Spinner) owner.views.destinationSpinner, conditionFilters.getSnowConditions(),
                        owner.viewModel.destination, new SpinnerSelectionListener(3, owner.viewModel));

                owner.setupSpinner((Spinner) owner.views.waypointSpinner, conditionFilters.getTrailConditions(),
                        owner.viewModel.waypoint, new SpinnerSelectionListener(4, owner));

                owner.populateOptionChips((ViewGroup) owner.views.routesContainer, conditionFilters.getFeatures(),
                        owner.viewModel.routes);
                owner.populateOptionChips((ViewGroup) owner.views.legsContainer, conditionFilters.getCompanions(),
                        owner.viewModel.legs);
                owner.populateOptionChips((ViewGroup) owner.views.alternativesContainer, conditionFilters.getTrailObstacles(),
                        owner.viewModel.alternatives);

                // Content appears only after every spinner and chip group is filled.
                owner.views.progressView.setVisibility(View.GONE);
                owner.views.contentView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
