/*
 * Panel for editing the trip report search filter. onViewCreated fills the fields from the
 * Itinerary passed as "SearchArguments" and observes OfflineDataManager options. loadData resets
 * the fields to their defaults, and setupViews turns the current values into a new Itinerary. That
 * Itinerary is stored on the parent MostRecentTripReportListFragment, whose list is cleared and
 * whose loader 0 is restarted before this panel dismisses itself. Multi-select choices are
 * parallel arrays: each LabeledToken[] of options pairs, index for index, with a boolean[] of
 * checked flags.
 */
package app.hikes.ui;

import android.content.Context;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import java.util.Date;
import java.util.List;

import app.backpack.sync.HikeUtils;
import app.report.OfflineDataManager;
import app.collections.ArrayUtils;
import app.util.StringUtils;
import org.oblarel.MainActivity;
import org.oblarel.R;
import org.oblarel.data.Itinerary;
import org.oblarel.data.LabeledToken;
import org.oblarel.data.RegionOption;
import org.oblarel.fragment.MostRecentTripReportListFragment;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import util.DateFormatter;

/** Panel UI for selecting Trip Report filter options. */
public class SearchFilterFragment extends BaseListFragment {
    public static final int DEFAULT_FLAGS = 0;
  /** Host Activity must implement this interface to receive callbacks. */
  public HostActivity listener;
  /** Host parent fragment must implement this interface to receive callbacks. */
  public TripReportListHost host;
  /**
   * Built with argument 1 in onViewCreated and cleared in onDestroyView.
   */
  public TripReportViews viewHolder;
  /**
   * Null means no start date is chosen, and the label then shows filter_start_date; kept as a
   * field so setupViews can copy it into the new filter.
   */
  public Date startDate;
  public Date endDate;
  /**
   * Each flag array is read against the LabeledToken array of the same group, such as hikeTypes
   * with hikeTypeChecked.
   */
  public boolean[] hikeTypeChecked;
  public boolean[] reportFeatureChecked;
  public boolean[] trailHighlightChecked;
  public boolean[] trailConditionChecked;
  public boolean[] roadConditionChecked;
  public LabeledToken[] reportFeatures;
  public LabeledToken[] trailHighlights;
  public LabeledToken[] hikeTypes;
  public LabeledToken[] trailConditions;
  public LabeledToken[] roadConditions;

  /**
   * Returns one flag per option, true where selected contains that option by equals. A null
   * selected gives all false. For example, options [a, b, c] with selected [c] give [false, false,
   * true]. Duplicates in selected have no extra effect.
   */
  public static boolean[] selectionFlags(LabeledToken[] options, List<LabeledToken> selected) {
    boolean[] results = new boolean[options.length];
    if (selected != null) {
      for (int i = 0; i < options.length; ++i) {
        if (selected.contains(options[i])) results[i] = true;
      }
    }
    return results;
  }

  @Override
  public final int getLayoutResId() {
    return R.layout.trip_report_search;
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // The cast below only succeeds if the parent fragment implements TripReportListHost; otherwise it throws
    // ClassCastException.
    HikeUtils.requireImplementation(TripReportListHost.class, getParentFragment());
    host = (TripReportListHost) getParentFragment();
    HikeUtils.requireImplementation(HostActivity.class, getContext());
    listener = (HostActivity) getContext();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // listener is cast to MainActivity here, so the host activity must be one for the searchView
    // reference to be cleared.
    viewHolder = null;
    ((MainActivity) listener).searchView = null;
  }

  @Override
  public final void onViewCreated(View thisView, Bundle savedInstanceState) {
    super.onViewCreated(thisView, savedInstanceState);
    viewHolder = new TripReportViews(thisView, 1);
    Bundle arguments = getArguments();
    // The arguments must carry an Itinerary under "SearchArguments"; the reads that follow
    // dereference it directly.
    Itinerary findOptions = arguments.getParcelable("SearchArguments");
    setupSearch((SearchView) viewHolder.obstaclesParentOrHikeName, listener, findOptions.name);
    ((EditText) viewHolder.nextButtonOrKeyword).setText(findOptions.description);
    ((EditText) viewHolder.selectedHikesOrAuthor).setText(findOptions.startDateText);
    startDate = findOptions.startDate;
    if (startDate != null) {
      viewHolder.hikeDateOrStartDate.setText(DateFormatter.format(startDate));
    } else viewHolder.hikeDateOrStartDate.setText(R.string.filter_start_date);
    // Start and end labels get picker listeners of different kinds, 1 and 0.
    viewHolder.hikeDateOrStartDate.setOnClickListener(new DatePickerClickListener(this, 1));
    endDate = findOptions.endDate;
    if (endDate != null) {
      viewHolder.hikeTitleOrEndDate.setText(DateFormatter.format(endDate));
    } else viewHolder.hikeTitleOrEndDate.setText(R.string.filter_end_date);
    viewHolder.hikeTitleOrEndDate.setOnClickListener(new DatePickerClickListener(this, 0));
    // The container is made VISIBLE (0) and the progress bar INVISIBLE (4), which keeps its layout
    // space.
    viewHolder.container.setVisibility(0);
    viewHolder.progressBar.setVisibility(4);
    OfflineDataManager manager = OfflineDataManager.getInstance();
    // Observed with the view lifecycle owner; the observer receives this fragment and the incoming
    // findOptions.
    manager
        .refreshOptionsByEndpoint()
        .observe(getViewLifecycleOwner(), new com.mapbox.common.location.a_2(this, 8, findOptions));
  }

  /**
   * Resets the search text, spinners, text fields and dates to their defaults. The multi-select
   * labels are rebound from the current flag arrays, which this method does not clear.
   */
  @Override
  public final void loadData() {
    ((SearchView) viewHolder.obstaclesParentOrHikeName).setQuery("", false);
    viewHolder.hikeTypeSpinner.setSelection(0);
    viewHolder.bugsOrMonthHiked.setSelection(0);
    ((EditText) viewHolder.nextButtonOrKeyword).setText("");
    ((EditText) viewHolder.selectedHikesOrAuthor).setText("");
    startDate = null;
    viewHolder.hikeDateOrStartDate.setText(R.string.filter_start_date);
    endDate = null;
    viewHolder.hikeTitleOrEndDate.setText(R.string.filter_end_date);
    viewHolder.bugsOrMonthHiked.setSelection(0);
    bindMultiSelectText(
        (TextView) viewHolder.snowConditionsOrHikeType, R.string.filter_hike_type, hikeTypes, hikeTypeChecked);
    bindMultiSelectText(
        (TextView) viewHolder.trailConditionsOrReportFeatures, R.string.filter_report_features, reportFeatures, reportFeatureChecked);
    bindMultiSelectText(
        (TextView) viewHolder.highlightsOrTrailHighlights, R.string.filter_trail_highlights, trailHighlights, trailHighlightChecked);
    bindMultiSelectText(
        (TextView) viewHolder.companionsOrTrailConditions, R.string.filter_trail_conditions, trailConditions, trailConditionChecked);
    bindMultiSelectText(
        (TextView) viewHolder.obstaclesListOrRoadConditions, R.string.filter_road_conditions, roadConditions, roadConditionChecked);
  }

  @Override
  public final void setupViews() {
    // Starts from an empty Itinerary and sets a field only when its control holds a real choice,
    // so unset criteria stay null.
    Itinerary filter = new Itinerary();
    String query = ((SearchView) viewHolder.obstaclesParentOrHikeName).getQuery().toString();
    if (!StringUtils.isEmpty(query)) filter.name = query;
    // The raw query is saved to recent search suggestions in every case, empty or not.
    new SearchRecentSuggestions(getActivity(), "org.oblarel.search.SearchSuggestionProvider", 1)
        .saveRecentQuery(query, null);
    LabeledToken selectedRegion = (LabeledToken) viewHolder.roadConditionsOrSubregion.getSelectedItem();
    // Region and trailhead are set together only when the subregion spinner holds something other
    // than "all-regions"; the region value comes from hikeTypeSpinner.
    if (selectedRegion != null && !"all-regions".equals(selectedRegion.getToken())) {
      filter.region = (RegionOption) viewHolder.hikeTypeSpinner.getSelectedItem();
      filter.trailhead = selectedRegion;
    }
    LabeledToken selectedDifficulty = (LabeledToken) viewHolder.bugsOrMonthHiked.getSelectedItem();
    // The "all" token means no difficulty criterion, so difficulty stays null.
    if (selectedDifficulty != null && !"all".equals(selectedDifficulty.getToken())) {
      filter.difficulty = selectedDifficulty;
    }
    Editable field = ((EditText) viewHolder.nextButtonOrKeyword).getText();
    String text = field.toString();
    if (!StringUtils.isEmpty(text)) filter.description = text;
    field = ((EditText) viewHolder.selectedHikesOrAuthor).getText();
    text = field.toString();
    if (!StringUtils.isEmpty(text)) filter.startDateText = text;
    filter.startDate = startDate;
    filter.endDate = endDate;
    List<LabeledToken> selectedTypes = ArrayUtils.selectedItems(hikeTypes, hikeTypeChecked);
    // An empty selection becomes null rather than an empty list, so a group with nothing checked
    // adds no criterion.
    filter.hikes = selectedTypes.isEmpty() ? null : selectedTypes;
    List<LabeledToken> selectedFeatures =
        ArrayUtils.selectedItems(reportFeatures, reportFeatureChecked);
    filter.itineraryCompanions = selectedFeatures.isEmpty() ? null : selectedFeatures;
    List<LabeledToken> selectedHighlights =
        ArrayUtils.selectedItems(trailHighlights, trailHighlightChecked);
    filter.itineraryConditions = selectedHighlights.isEmpty() ? null : selectedHighlights;
    List<LabeledToken> selectedTrailConditions =
        ArrayUtils.selectedItems(trailConditions, trailConditionChecked);
    filter.itineraryFeatures = selectedTrailConditions.isEmpty() ? null : selectedTrailConditions;
    List<LabeledToken> selectedRoadConditions =
        ArrayUtils.selectedItems(roadConditions, roadConditionChecked);
    filter.itineraryRegions = selectedRoadConditions.isEmpty() ? null : selectedRoadConditions;
    // host is cast to MostRecentTripReportListFragment, so the parent must be that class for the
    // filter to apply.
    MostRecentTripReportListFragment listFragment = (MostRecentTripReportListFragment) host;
    listFragment.listViewModel.settings = filter;
    listFragment.updateFilterLabel(filter);
    // The list is hidden around clearResults, and filterChanged is set before the loader restarts.
    listFragment.setListShown(false, true);
    listFragment.clearResults();
    listFragment.setListShown(false, true);
    listFragment.filterChanged = true;
    // Restarting loader 0 with the fragment's reloadRequest callbacks reloads the list under the
    // new settings; dismiss then closes this panel.
    LoaderManager.getInstance(listFragment).restartLoader(0, null, listFragment.reloadRequest);
    dismiss();
    // The label is filter.name, which stays null when the search text was empty.
    Analytics.logEvent(AnalyticsEvent.TRIP_REPORT_LIST, 34, filter.name);
  }

  @Override
  public final AnalyticsEvent getTrackingScreen() {
    return AnalyticsEvent.TRIP_REPORT_LIST;
  }
}
