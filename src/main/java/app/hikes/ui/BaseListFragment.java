/*
 * Bottom-sheet dialog base that inflates a layout chosen by the subclass, wires three action
 * buttons, and offers helpers that bind multi-select summaries, a search view, spinners and a
 * range slider. onCreateView registers a show listener on the dialog and inflates getLayoutResId()
 * without attaching it. onViewCreated then builds the ActionButtonsHolder into binding, which
 * onDestroyView drops again. The helpers call requireContext or requireActivity, so they must run
 * while the fragment is attached.
 */
package app.hikes.ui;

import android.app.SearchManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.slider.RangeSlider;

import java.util.List;

import kotlin.collections.ArraysKt;

import analytics.AnalyticsEvent;
import app.collections.ArrayUtils;
import app.backpack.sync.HikeUtils;
import org.oblarel.MainActivity;
import org.oblarel.data.KeyValue;

public abstract class BaseListFragment extends BottomSheetDialogFragment {

  public static final int DEFAULT_SPINNER_POSITION = 0;
  public ActionButtonsHolder binding;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // requireDialog throws if the fragment has no dialog; the listener is only registered here and
    // runs later, when the dialog is shown.
    requireDialog().setOnShowListener(new BottomSheetExpander(0));
    return inflater.inflate(getLayoutResId(), container, false /* attachToRoot */);
  }

  public abstract int getLayoutResId();

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // binding is null from here until onViewCreated builds it again.
    binding = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // A new holder is built for each new view, replacing the one from any earlier view.
    binding = new ActionButtonsHolder(view, 0);
    // Each of the three listeners gets this fragment plus a distinct index from 0 to 2.
    binding.firstButton.setOnClickListener(new ActionClickListener(this, 0));
    binding.secondButton.setOnClickListener(new ActionClickListener(this, 1));
    binding.thirdButton.setOnClickListener(new ActionClickListener(this, 2));
  }

  public abstract void setupViews();

  public abstract void loadData();

  public abstract AnalyticsEvent getTrackingScreen();

  /**
   * Resets every flag in selected to false and then shows the summary for that all-false
   * selection, so the caller's array is changed. If either array is null, it returns without
   * touching the view. The loop runs to collection.length, so selected must be at least that long:
   * three items with a two-flag array throw ArrayIndexOutOfBoundsException at index 2.
   */
  public final void bindMultiSelectText(TextView sortBy, int selectionLabel,
      KeyValue[] collection, boolean[] selected) {
    if (collection == null || selected == null) {
      return;
    }
    for (int i = 0; i < collection.length; i++) {
      selected[i] = false;
    }
    List options = ArrayUtils.toNames(collection);
    String title = getString(selectionLabel);
    String summary = HikeUtils.selectedSummary(requireContext(), title, options, selected);
    sortBy.setText(summary);
  }

  /**
   * Unlike bindMultiSelectText, this keeps the caller's selection as it is and shows its summary.
   * It then hands the same array, title, names and view to an AttachmentPickerClickListener, which
   * it sets as the view's click listener.
   */
  public final void bindMultiSelectClickable(TextView attachmentView,
      int selectionLabel, KeyValue[] collection, boolean[] selection) {
    List options = ArrayUtils.toNames(collection);
    String title = getString(selectionLabel);
    String summary = HikeUtils.selectedSummary(requireContext(), title, options, selection);
    attachmentView.setText(summary);
    AttachmentPickerClickListener listener =
        new AttachmentPickerClickListener(this, collection, title,
            options, selection, attachmentView);
    attachmentView.setOnClickListener(listener);
  }

  /**
   * Links the search view to the searchable configuration of the host activity's component and
   * installs suggestion and query-text listeners. activity must be a MainActivity, because it is
   * cast before its searchView field is assigned.
   */
  public final void setupSearch(SearchView searchView, HostActivity activity,
      String query) {
    SearchManager searchManager =
        (SearchManager) requireActivity().getSystemService("search");
    searchView.setSearchableInfo(
        searchManager.getSearchableInfo(requireActivity().getComponentName()));
    searchView.setQueryRefinementEnabled(true);
    // false shows the query text without submitting it.
    searchView.setQuery(query, false);
    com.mapbox.common.location.compat.a_2 manager =
        new com.mapbox.common.location.compat.a_2(21, searchView);
    MainActivity mainActivity = (MainActivity) activity;
    mainActivity.searchView = manager;
    searchView.setOnSuggestionListener(new SearchSuggestionListener(searchView));
    searchView.setOnQueryTextListener(new SearchQueryListener(this));
  }

  /**
   * A negative selected skips setSelection, leaving the Spinner's own default, which is the first
   * item when the list is non-empty.
   */
  public final void setupSpinner(Spinner spinner, List list, int selected) {
    ArrayAdapter adapter = new ArrayAdapter<>(requireActivity(),
        android.R.layout.simple_spinner_item, list);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    if (selected >= 0) {
      spinner.setSelection(selected);
    }
  }

  public final void bindSpinnerSelection(Spinner spnSortBy,
      KeyValue[] availableSort,
      KeyValue selection) {
    // The spinner shows the KeyValue objects themselves, so ArrayAdapter labels each row with its
    // toString(). This differs from the multi-select helpers, which use ArrayUtils.toNames.
    List sortNames = ArraysKt.toList(availableSort);
    // If the index is negative, setupSpinner leaves the selection untouched.
    int selected = HikeUtils.indexOf(availableSort, selection);
    setupSpinner(spnSortBy, sortNames, selected);
  }

  /**
   * The range always starts at 0 and ends at valueTo; valueFrom and valueOnTo are the two thumb
   * positions, not the range bounds. RangeSlider checks that the thumbs lie inside the range and,
   * with a nonzero step, on multiples of stepSize from 0. For example, valueTo 20 with step 5
   * accepts thumbs 0 and 15 but rejects 12.
   */
  public static void setupRangeSlider(RangeSlider slider, float valueTo,
      float valueFrom, float valueOnTo, float stepSize, String friendly) {
    slider.setValueFrom(0F);
    slider.setValueTo(valueTo);
    slider.setValues(Float.valueOf(valueFrom), Float.valueOf(valueOnTo));
    slider.setStepSize(stepSize);
    slider.setLabelFormatter(new RangeLabelFormatter(valueTo, friendly));
  }
}
