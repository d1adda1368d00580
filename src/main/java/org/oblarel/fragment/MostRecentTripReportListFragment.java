/*
 * Shows the most recent trip reports screen inside MainActivity. onViewCreated() sets the toolbar
 * title and navigation listener, wires pull-to-refresh to refreshListener and the filter button to
 * filterClickListener. Each onResume() recounts the active criteria in listViewModel.settings to
 * relabel the filter button. The load callbacks stop the refresh spinner when a view exists and
 * then pass the result to the base class.
 */
package org.oblarel.fragment;

import app.backpack.sync.HikeUtils;

import actions.FilterClickListener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.ActivityListener;

import screens.TripReportFragmentBase;
import app.hikes.ui.TripReportListActions;
import app.hikes.ui.TripReportListHost;

import org.oblarel.MainActivity;
import org.oblarel.R;
import org.oblarel.data.Itinerary;

import result.Resource;

public class MostRecentTripReportListFragment
    extends TripReportFragmentBase
    implements TripReportListHost {
    public static final int DEFAULT_STATE = 0;

  //========================================================================
  //========================================================================
  // MEMBERS
  //========================================================================
  //========================================================================
  
  /** Listener for events from MainActivity */
  public ActivityListener mainActivityListener;
  
  /** Filter button */
  public Button filterButton;
  
  /** This component can be refreshed through a pull to refresh gesture */
  public SwipeRefreshLayout swipeRefresh;
  
  /**
   * Created once per fragment instance, so the same listener is reattached to each new filter
   * button after the view is recreated.
   */
  public final FilterClickListener filterClickListener 
    = new FilterClickListener(6, this);
  
  public static final int defaultIndex;

  static {
    defaultIndex = 0;
  }
  
  /**
   * This instance serves only pull-to-refresh. onViewCreated() builds a separate
   * TripReportListActions for the activity's navigation listener.
   */
  public final TripReportListActions refreshListener
  = new TripReportListActions(this);

  //========================================================================
  //========================================================================
  // METHODS
  //========================================================================
  //========================================================================
  

  //========================================================================
  
  @Override
  public final void onAttach(final Context context)
  {
    super.onAttach(context);
    
    HikeUtils.requireImplementation(ActivityListener.class, context);
    // onViewCreated() casts this listener to MainActivity, so the host must be a MainActivity.
    mainActivityListener = (ActivityListener) context;
  }
  
  //========================================================================
  
  @Override
  public final void onDetach()
  {
    mainActivityListener = null;

    super.onDetach();
  }

  //========================================================================
  
  @Override
  public final void onViewCreated(
      final View view,
      final Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    
    // Title bar.
    ((MainActivity) mainActivityListener).setToolbarMode(R.string.ab_title_new_trips);

    // Navigation listener.
    ((MainActivity) mainActivityListener).navListener = new TripReportListActions( this );

    // Prepare the pull-to-refresh mechanism.
    swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
    swipeRefresh.setOnRefreshListener(refreshListener);
    
    // Enable the filter button.
    filterButton = view.findViewById(R.id.fabFilter);
    filterButton.setOnClickListener(filterClickListener);
  }
  
  //========================================================================
  
  @Override
  public final void onDestroyView()
  {
    // Cleared before super.onDestroyView(), unlike BookmarksFragment, which clears after.
    filterButton = null;
    swipeRefresh = null;
    
    super.onDestroyView();
  }

  @Override
  public final void onResume()
  {
    super.onResume();

    // Deal with the filter button.
    updateFilterLabel(listViewModel.settings);
    // Made visible again on every resume. updateFilterLabel() above needs filterButton to be set
    // already, which onViewCreated() does before the fragment resumes.
    filterButton.setVisibility(View.VISIBLE);
  }
    
  //========================================================================
  @Override
  public final String getRequestKey()
  {
    return null;
  }
  
  //========================================================================

  @Override
  public final int getLayoutResId()
  {
    return R.layout.most_recent_trip_report_list_fragment;
  }

  //========================================================================

  @Override
  public final boolean isQueryFixed()
  {
    return false;
  }
  
//========================================================================
  @Override
  public final void onLoadFailed(final Exception error)
  {
    // Load results can arrive after onDestroyView() has cleared swipeRefresh, so the spinner is stopped only
    // while a view exists.
    if (swipeRefresh != null) {
      swipeRefresh.setRefreshing(false);
    }
    // The spinner is stopped before the base class handles the failure.
    super.onLoadFailed(error);
  }
  
  @Override
  public final void onLoaded(final Resource response)
  {
    if (swipeRefresh != null) {
      swipeRefresh.setRefreshing(false);
    }
    super.onLoaded(response);
  }
  //========================================================================
  
  /**
   * Update the label on the filter button.
   * @param itinerary the current filter
   */
  public final void updateFilterLabel(
      final Itinerary itinerary)
  {
    // Each set value counts once; a range counts once if either bound is set.
    int filterCount = 0;
    if( itinerary.name != null ) filterCount++;
    if( itinerary.startDate != null || itinerary.endDate != null ) filterCount++;
    if( itinerary.region != null ) filterCount++;
    if( itinerary.trailhead != null ) filterCount++;

    // description and startDateText together count as a single criterion, like the date range
    // above.
    if( itinerary.description != null || itinerary.startDateText != null ) filterCount++;
    if( itinerary.hikes != null ) filterCount++;
    if( itinerary.itineraryFeatures != null ) filterCount++;
    if( itinerary.itineraryRegions != null ) filterCount++;
    if( itinerary.difficulty != null ) filterCount++;
    if( itinerary.itineraryConditions != null ) filterCount++;
    if( itinerary.itineraryCompanions != null ) filterCount++;
    
    final String text;
    // For example, with only region and endDate set the count is 2 and the label uses the
    // with-count format. With every field null the count is 0 and the no-count label is used.
    if( filterCount > 0 )
    {
      // String.format uses the default locale to format the count into the resource string.
      text = String.format(
          getString(R.string.trip_report_filter_button_label_with_count),
          filterCount);
    }
    else
    {
      text = getString(R.string.trip_report_filter_button_label_no_count);
    }
    
    // filterButton is null after onDestroyView(), so this runs only while the view exists.
    filterButton.setText(text);
  }
}

//-----------------------------------------------------------------------------
