package org.oblarel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.hikes.BookmarkCursorAdapter;
import app.review.ReviewManagerImpl;
import app.review.ReviewService;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import app.hikes.ui.BookmarkClickListener;
import screens.BookmarksHost;
import app.hikes.ui.BookmarksMenuHandler;
import screens.HikeListFragmentBase;

import app.network.TaggedHolder;

import listeners.ReviewFlowListener;

import review.ReviewPrompt;

import app.viewmodel.BookmarksViewModel;

import com.google.android.gms.internal.measurement.l3_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.model.ReviewErrorCode;

import receiver.BroadcastAdapter;

import app.base.ActivityListener;
import app.base.LoginListener;

import binder.PlayCoreLogger;

import g5.i_2;

import org.oblarel.HikeDetailsActivity;
import org.oblarel.LoginOrRegisterActivity;
import org.oblarel.MainActivity;
import org.oblarel.R;
import org.oblarel.provider.BackpackSyncService;

import org.oblarel.bookmarks.SessionStore;

import app.backpack.sync.HikeUtils;

/** 
 * Class for the "Bookmarks" screen.
 *
 * Shows a list of the user's bookmarks (if any) and (optionally) a
 * login button.
 */

public class BookmarksFragment
  extends HikeListFragmentBase
  implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BookmarksHost
{
  //========================================================================
  //========================================================================
  // MEMBERS
  //========================================================================
  //========================================================================

  
  /** Listener for events from MainActivity */
  public ActivityListener mainActivityListener;
  
  /** Listener for the button to show a login screen. */
  public LoginListener bookmarkActionListener;
  
  /** The adapter for the ListView */
  public BookmarkCursorAdapter bookmarksAdapter;

  /** Pull-to-refresh mechanism */
  public SwipeRefreshLayout swipeRefresh;
  
  /**
   * The view holding the "login" button. Hidden unless there is no authentication token.
   */
  public View unauthenticatedView;
  
  /**
   * Text of the view asking the user to log in.
   */
  public TextView unauthenticatedCta;
  
  /** Launcher for the login screen. */
  public ActivityResultLauncher<Intent> loginLauncher;
  
  /**
   * View model of this screen.
   */
  public BookmarksViewModel viewModel;
  
  /**
   * The intent filter for a sync broadcast.
   */
  public static final IntentFilter syncFilter
    = new IntentFilter("backpack_sync_complete");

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
    // Runs before the casts below; checkImplements is applied to the activity before each cast.
    super.onAttach(activity);
    
    HikeUtils.requireImplementation(ActivityListener.class, activity);
    // Both listeners are the same activity object. onDetach() clears them when the fragment detaches.
    mainActivityListener = (ActivityListener) activity;
    HikeUtils.requireImplementation(LoginListener.class, activity);
    bookmarkActionListener = (LoginListener) activity;
  }
  
  @Override 
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Create an adapter for the dynamic list of hikes
    final Context context = requireActivity();
    // The adapter is built once per fragment instance, so it outlives view re-creation.
    bookmarksAdapter = new BookmarkCursorAdapter(context);
    setListAdapter(bookmarksAdapter);
        
    // Set up the view model.
    viewModel = (BookmarksViewModel) new ViewModelProvider(this).get(BookmarksViewModel.class);
    
    // Registered once at creation. Nothing in this class removes it.
    LoaderManager.getInstance(this).initLoader(0, null, syncObserver);
    
    // Launcher for the login screen.
    final ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();

    loginLauncher = registerForActivityResult(
        contract, new BookmarksMenuHandler(this));
    
  }
  
  @Override
  public final void onDestroyView()
  {
    // The view fields are cleared after the superclass call. A later showUnauthenticated(true)
    // then inflates the stub from the new view instead of reusing a detached one.
    super.onDestroyView();
    
    swipeRefresh = null;
    unauthenticatedView = null;
    unauthenticatedCta = null;
    
  }
    
  @Override
  public final void onDetach()
  {
    mainActivityListener = null;
    bookmarkActionListener = null;

    super.onDetach();
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    
    // Stop listening for Backpack Sync changes.
    final LocalBroadcastManager broadcastManager
      = LocalBroadcastManager.getInstance(requireActivity());
    // Pairs with the registration at the end of onResume(), so the receiver is only active
    // between onResume() and onPause().
    broadcastManager.unregisterReceiver(syncReceiver);
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    
    // Set analytics screen name.
    final Context context = requireActivity();
    Analytics.setScreen(context, "Bookmarks");

    // Query the session and the authentication token.
    final boolean isAuthenticated = SessionStore.INSTANCE.getUserName() != null;
    // The token is checked only when a session exists. The no-session branch launches login
    // whatever the token state.
    final boolean hasAuthenticationToken = SessionStore.INSTANCE.getAuthToken() != null;
    // With no session, every call to onResume() launches the login screen again, as long as there is
    // still no session.
    if( !isAuthenticated )
    {
      // Not logged in: open the login screen.
      setMenuItemsEnabled(true, true);
      // The prompt is shown before launching, so it is already in place when the user returns
      // without logging in.
      showUnauthenticated(true);
      final CharSequence title = requireActivity().getTitle();
      final String callToAction = getString(R.string.backpack_login_or_register_title);
      loginLauncher.launch(
          LoginOrRegisterActivity.createLoginOrRegisterIntent(
              requireContext(), 
              "backpack", 
              title, 
              callToAction));
    }
    else if( !hasAuthenticationToken )
    {
      // No authentication token.
      setMenuItemsEnabled(true, true);
      // A session without a token shows the prompt but does not launch login. Tapping the prompt
      // calls showLogin() instead.
      showUnauthenticated(true);
    }
    else
    {
      setEmptyMessage( getString(R.string.bookmarks_empty_text));
      showUnauthenticated(false);
    }
    // Listen for Backpack Sync changes.
    final LocalBroadcastManager broadcastManager
      = LocalBroadcastManager.getInstance(requireActivity());
    // Registered on every onResume() and removed in onPause(). Moving either call breaks the pairing.
    broadcastManager.registerReceiver(syncReceiver, syncFilter);

  }
    
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {

    // Must run before setEmptyMessage below.
    ensureList();

    // Setup titlebar.
    ((MainActivity) mainActivityListener).setToolbarMode(R.string.ab_title_backpack);

    // Navigation listener.
    ((MainActivity) mainActivityListener).navListener = new BookmarksMenuHandler(this);

    // Prepare the pull-to-refresh mechanism.
    swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
    // This fragment is the refresh listener, so pulls arrive in d().
    swipeRefresh.setOnRefreshListener(this);

    // Prepare the map and options buttons.
    view
      .findViewById(R.id.btnShowMap)
      .setOnClickListener(new BookmarkClickListener(this, 0));
    // 0 and 1 are passed to BookmarkClickListener to tell the two buttons apart.
    view.findViewById(R.id.btnOptions)
      .setOnClickListener(new BookmarkClickListener(this, 1));
 
    // onResume() sets the same text again, but only in the authenticated branch.
    setEmptyMessage(getString(R.string.bookmarks_empty_text));
    
    Context context = this.requireActivity();
    AnalyticsEvent event = AnalyticsEvent.BOOKMARKS_LIST;
    // The in-app review request below happens only when shouldPrompt returns true. Otherwise
    // nothing is requested.
    final boolean sampleUser = ReviewPrompt.shouldPrompt(false);
    if(sampleUser) {
      // Request an in-app review flow.
      Context applicationContext = context.getApplicationContext();
      // Falls back to the fragment's context when getApplicationContext() returns null.
      Context reviewContext = applicationContext == null ? context : applicationContext;
      ReviewManagerImpl manager = new ReviewManagerImpl(new ReviewService(reviewContext));
      ReviewService service = (ReviewService) manager.j;
      PlayCoreLogger logger = ReviewService.c;
      logger.c("requestInAppReview (%s)", service.b);
      Task<ReviewInfo> task;
      // When service.a is null, no connection is used. The task comes from Tasks.forException, and the same
      // completion listener is still attached at the end.
      if (service.a == null) {
        Object[] args = new Object[0];
        // 6 is Log.ERROR, so the message is logged only when the tag allows error level.
        if (Log.isLoggable("PlayCore", 6)) {
          Log.e("PlayCore",
              PlayCoreLogger.d(logger.a, "Play Store app is either not installed or not the official version", args));
        }
        task = Tasks.forException(new ReviewException(ReviewErrorCode.PLAY_STORE_NOT_FOUND));
      } else {
        TaskCompletionSource<ReviewInfo> source = new TaskCompletionSource<>();
        g5.k_2 connection = service.a;
        i_2 request = new i_2(service, source, source, 2);
        // The source is added to connection.e and gets its completion listener under the same
        // lock, so both are in place before the request is posted.
        synchronized (connection.f) {
          connection.e.add(source);
          source.getTask().addOnCompleteListener(new l3_2(connection, 12, source));
        }
        synchronized (connection.f) {
          // getAndIncrement bumps the counter on every request. A previous value above 0 only adds
          // a debug log (3 is Log.DEBUG).
          if (connection.k.getAndIncrement() > 0) {
            PlayCoreLogger connectionLogger = connection.b;
            Object[] args = new Object[0];
            if (Log.isLoggable("PlayCore", 3)) {
              Log.d("PlayCore", PlayCoreLogger.d(connectionLogger.a, "Already connected to the service.", args));
            }
          }
        }
        // The request runs later on connection.a()'s thread. Task is taken from source.getTask(), which
        // completes when that request finishes.
        connection.a().post(new i_2(connection, source, request, 0));
        task = source.getTask();
      }
      task.addOnCompleteListener(new ReviewFlowListener(event, manager, context, 8));
    }
  }
  
  @Override
  public final int getLayoutResId()
  {
    return R.layout.bookmarks_fragment;
  }

  /**
   * Shows or hides the view asking the user to log in.
   * 
   * @param visible whether the view is shown
   */
  public final void showUnauthenticated( final boolean visible )
  {
    // Visible: inflate the stub on first use, or re-show an inflated view. Hidden: only acts on a
    // view that already exists.
    if( visible )
    {
      if( unauthenticatedView == null )
      {
        if( getView() != null )
        {
          final ViewStub unauthenticatedStub
            = getView().findViewById(R.id.stubUnauthenticated);
          // A ViewStub can be inflated only once, hence the null check on unauthenticatedView.
          unauthenticatedView = unauthenticatedStub.inflate();
          unauthenticatedCta = unauthenticatedView.findViewById(R.id.txtUnauthenticatedCta);
          unauthenticatedView.setOnClickListener(this);
        }
      }
      else
      {
        unauthenticatedView.setVisibility(View.VISIBLE);
      }
      // The text is set on every show, including when the view was only made visible again.
      unauthenticatedCta.setText(R.string.bookmarks_no_auth_token_text);
    }
    else
    {
      if( unauthenticatedView != null)
      {  
        unauthenticatedView.setVisibility(View.GONE);
      }
    }
  }

  //========================================================================
  
  /** 
   * Observer registered when the fragment is created.
   */
  public final TaggedHolder syncObserver = new TaggedHolder(15, this);
  
  //========================================================================
  
  /**
   * This method is called when the pull-to-refresh activity is triggered
   */
  @Override
  public final void onRefresh()
  {
    // Only sync when logged in and the fragment is resumed (state 7).
    final boolean isAuthenticated = SessionStore.INSTANCE.getUserName() != null;
    // The comparison is >= 7, so any state value of 7 or more counts.
    final boolean isResumed = isResumed();
    if( isAuthenticated && isResumed )
    {
      // Start a sync through the Backpack Sync Service.
      final Context context = requireActivity();
      int defaultValue = BackpackSyncService.defaultValue;
      final Intent intent = new Intent(requireActivity(), BackpackSyncService.class);
      // On this path the spinner is left on. Nothing in this method switches it off after the
      // service starts.
      context.startService(intent);
    }
    else
    {
      // Switch the spinner off immediately.
      swipeRefresh.setRefreshing(false);
    }
  }
  
  //========================================================================
  
  /**
   * Broadcast receiver for the Backpack Sync Service.
   */
  public final BroadcastAdapter syncReceiver = new BroadcastAdapter(4, this);
    
  //========================================================================
  
  @Override
  public final void onListItemClick(ListView l, int position)
  {
    // Cursor of the list item being clicked.
    final ListAdapter adapter = l.getAdapter();
    // Clicks on rows without a cursor do nothing: no activity and no analytics.
    final Cursor cursor = (Cursor)adapter.getItem(position);
    if( cursor != null )
    {
      // Read the hike uid.
      final int columnIndex = cursor.getColumnIndexOrThrow("uid");
      final String uid = cursor.getString(columnIndex);
      
      // Show the hike details activity
      final Context context = requireContext();
      // Passes true. RecentHikesFragment passes false for the same argument.
      final Intent intent = HikeDetailsActivity.createHikeDetailsIntent(
          context, uid, true);
      startActivity(intent);
      
      // Report analytics event
      Analytics.logItemEvent(
          AnalyticsEvent.BOOKMARKS_LIST, 
          9, 
          uid);
    }
  }
  
  //========================================================================
  
  /**
   * Opens the login screen when the unauthenticated view is tapped.
   */
  @Override
  public final void onClick(View w)
  {
    // Only the inflated unauthenticated view is handled. Other clicks routed here are ignored.
    if( w == unauthenticatedView )
    {
      bookmarkActionListener.showLogin();
    }
  }

  //========================================================================
}

//--------------------------------------------------------------------------
