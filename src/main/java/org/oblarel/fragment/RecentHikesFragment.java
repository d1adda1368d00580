package org.oblarel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.base.ActivityListener;

import app.hikes.HikeAutoCompleteCursorAdapter;

import screens.HikeListFragmentBase;

import java.util.concurrent.Executor;

import org.oblarel.HikeDetailsActivity;
import org.oblarel.MainActivity;
import org.oblarel.R;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import app.backpack.sync.HikeUtils;

import actions.FilterClickListener;

import executors.AppExecutors;

/**
 * Class for the "Recent Hikes" screen.
 *
 * Shows a list of recently viewed hikes.
 */

public class RecentHikesFragment
  extends HikeListFragmentBase
{
  //========================================================================
  //========================================================================
  // MEMBERS
  //========================================================================
  //========================================================================

  /** Listener for events from MainActivity */
  public ActivityListener mainActivityListener;

  /** The adapter for the ListView */
  public HikeAutoCompleteCursorAdapter recentHikesAdapter;

  public static final int defaultIndex;

  static {
    defaultIndex = 0;
  }

  //========================================================================
  //========================================================================
  // METHODS
  //========================================================================
  //========================================================================

  //====================================
  // 1. Android lifecycle methods
  //====================================

  @Override
  public final void onAttach(Activity activity)
  {
    super.onAttach(activity);

    HikeUtils.requireImplementation(ActivityListener.class, activity);
    // onViewCreated() also casts this to MainActivity, which throws for any other host.
    mainActivityListener = (ActivityListener) activity;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // Create an adapter for the dynamic list of hikes
    final Context context = requireActivity();
    final HikeAutoCompleteCursorAdapter adapter
      = new HikeAutoCompleteCursorAdapter(context);
    recentHikesAdapter = adapter;
    // Set once per fragment instance, before any view exists. onViewCreated() calls ensureList() to bind the
    // list.
    setListAdapter(recentHikesAdapter);
  }
  
  @Override
  public final void onDetach()
  {
    mainActivityListener = null;

    super.onDetach();
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    
    final Context context = requireActivity();
    Analytics.setScreen(context, "Recents");

    final Executor executor = (Executor) AppExecutors.getInstance().backgroundExecutor;
    // Posted to the background executor on every resume, so it runs each time the screen returns
    // to the front.
    executor.execute(new androidx.activity.b_2(20, this));
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {

    // Must run before setEmptyMessage below.
    ensureList();

    // Setup titlebar.
    ((MainActivity) mainActivityListener).setToolbarMode(R.string.ab_title_recently_viewed);
    
    // Navigation listener.
    ((MainActivity) mainActivityListener).navListener =
        new com.mapbox.common.location.compat.a_2(24, this);

    // Prepare the clear-all button.
    view
      .findViewById(R.id.btnClearAll)
      .setOnClickListener(new FilterClickListener( 7, this ));

    setEmptyMessage(getString(R.string.recents_empty_text));

    setMenuItemsEnabled(false, true);
  }
  
  //========================================================================
  
  @Override
  public final int getLayoutResId()
  {
    return R.layout.recent_hikes_fragment;
  }

  //========================================================================
  
  @Override
  public final void onListItemClick(ListView l, int position)
  {
    // Load the hike id of the hike being clicked.
    final ListAdapter adapter = l.getAdapter();
    final Cursor cursor = (Cursor)adapter.getItem(position);
    if( cursor != null )
    {
      // Read the hike uid.
      final int columnIndex = cursor.getColumnIndexOrThrow("hike_uid");
      final String uid = cursor.getString(columnIndex);
      
      final Context context = requireContext();
      // Show the hike details activity.
      final boolean bypassSearchUpdate = false;
      // Passes false where BookmarksFragment passes true.
      final Intent intent = HikeDetailsActivity.createHikeDetailsIntent(context, uid, bypassSearchUpdate);
      
      startActivity(intent);
      
      // Logged only after the details activity has been started, and only when a cursor was found.
      Analytics.logItemEvent(
          AnalyticsEvent.RECENTS_LIST, 
          9, 
          uid);
    }
  }
  
  //========================================================================
}

//----------------------------------------------------------------------------
