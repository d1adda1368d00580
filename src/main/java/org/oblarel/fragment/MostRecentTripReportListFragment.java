package org.oblarel.fragment;

import app.backpack.sync.HikeUtils;

import actions.FilterClickListener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hosts.ActivityListener;

import screens.TripReportFragmentBase;
import app.hikes.ui.TripReportListActions;
import app.hikes.ui.TripReportListHost;

import org.oblarel.MainActivity;
import org.oblarel.R;
import org.oblarel.data.Itinerary;

import results.Resource;

/**
 * Recent trip reports with a pull-to-refresh control and a filter button whose label shows how
 * many filters are active.
 */
public class MostRecentTripReportListFragment
    extends TripReportFragmentBase
    implements TripReportListHost {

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
  
  public final FilterClickListener filterClickListener 
    = new FilterClickListener(6, this);
  
  public static final int defaultIndex;

  static {
    defaultIndex = 0;
  }
  
  public final TripReportListActions refreshListener
  = new TripReportListActions(this);

  //========================================================================
  //========================================================================
  // METHODS
  //========================================================================
  //========================================================================
  

  //========================================================================
  
  @Override
  public final void F(final Context context)
  {
    super.F(context);
    
    HikeUtils.checkImplements(ActivityListener.class, context);
    // V() casts this listener to MainActivity, so the host must be a MainActivity.
    mainActivityListener = (ActivityListener) context;
  }
  
  //========================================================================
  
  @Override
  public final void L()
  {
    mainActivityListener = null;

    N = true;
  }

  //========================================================================
  
  @Override
  public final void V(
      final View view,
      final Bundle savedInstanceState)
  {
    // The superclass sets up its views first. The fields below are filled afterwards.
    super.V(view, savedInstanceState);
    
    // Title bar.
    ((MainActivity) mainActivityListener).setToolbarMode(R.string.ab_title_new_trips);

    // Navigation listener.
    ((MainActivity) mainActivityListener).navListener = new TripReportListActions( this );

    // Prepare the pull-to-refresh mechanism.
    swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
    // The same TripReportListActions instance serves every view created by this fragment.
    swipeRefresh.setOnRefreshListener(refreshListener);
    
    // Enable the filter button.
    filterButton = view.findViewById(R.id.fabFilter);
    filterButton.setOnClickListener(filterClickListener);
  }
  
  //========================================================================
  
  @Override
  public final void K()
  {
    // Cleared before super.K(), unlike BookmarksFragment, which clears after.
    filterButton = null;
    swipeRefresh = null;
    
    super.K();
  }

  @Override
  public final void R()
  {
    super.R();

    // Deal with the filter button.
    updateFilterLabel(listViewModel.filter);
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
    // Load results can arrive after K() has cleared swipeRefresh, so the spinner is stopped only
    // while a view exists.
    if (swipeRefresh != null) {
      swipeRefresh.setRefreshing(false);
    }
    // The spinner is stopped before the superclass handles the result.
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
    if( itinerary.keyword != null ) filterCount++;
    // A range counts as one filter whichever bound is set. For example, keyword + dateFrom +
    // elevationTo gives 3. The maximum is 11.
    if( itinerary.dateFrom != null || itinerary.dateTo != null ) filterCount++;
    if( itinerary.region != null ) filterCount++;
    if( itinerary.subregion != null ) filterCount++;

    if( itinerary.elevationFrom != null || itinerary.elevationTo != null ) filterCount++;
    if( itinerary.hikeType != null ) filterCount++;
    if( itinerary.trailCondition != null ) filterCount++;
    if( itinerary.roadCondition != null ) filterCount++;
    if( itinerary.bugCondition != null ) filterCount++;
    if( itinerary.snowCondition != null ) filterCount++;
    if( itinerary.feature != null ) filterCount++;
    
    final String text;
    // The count variant of the label is used only when at least one filter is set.
    if( filterCount > 0 )
    {
      // Formatted with the default locale.
      text = String.format(
          t(R.string.trip_report_filter_button_label_with_count),
          filterCount);
    }
    else
    {
      text = t(R.string.trip_report_filter_button_label_no_count);
    }
    
    filterButton.setText(text);
  }
}

//-----------------------------------------------------------------------------
