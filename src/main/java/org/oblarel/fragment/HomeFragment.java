/*
 * Drives the home screen. onAttach() requires an ActivityListener host, registers the permission
 * launcher and creates the location client. onViewCreated() adjusts the MainActivity toolbar and
 * sets this fragment as click listener on four buttons held by the home field. onStart() picks a
 * seasonal header image from a cached index or the current month. onClick() sends the location
 * button to requestLocation(), which either asks for location permission or reads the last known
 * location asynchronously; the other buttons open a dialog or an activity by view id and log an
 * analytics event.
 */
package org.oblarel.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.g_2;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;

import app.base.ActivityListener;

import screens.CustomSearchDialogFragment;
import app.hikes.ui.FilterDialogFragment;
import screens.HomeActions;

import java.util.Calendar;

import org.oblarel.HikeRecommenderActivity;
import org.oblarel.MainActivity;
import org.oblarel.R;
import org.oblarel.SubmitTripReportActivity;
import org.oblarel.WTAApplication;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.PermissionRequest;

import com.google.android.gms.tasks.Task;

import app.backpack.sync.HikeUtils;
import app.util.StringUtils;

/** The home screen of the app. */
public class HomeFragment extends FilterDialogFragment implements View.OnClickListener, HomeActions {
  
  //========================================================================
  //========================================================================
  // MEMBERS
  //========================================================================
  //========================================================================

  /** Listener for events from MainActivity */
  public ActivityListener mainActivityListener;

  /** Permission launcher. */
  public ActivityResultLauncher<String[]> permissionLauncher;

  /**
   * Created in onAttach() and cleared in onDetach(), so requestLocation() can only use it while
   * the fragment is attached.
   */
  public FusedLocationProviderClient locationClient;
  /**
   * Built from the inflated view in onViewCreated(). Its j, k, l and m members are cast to Button
   * and its i member to ImageView, so the layout must supply views of those types.
   */
  public g_2 home;

  /**
   * Unrelated to the local variable of the same name in onStart(), which shadows it there.
   */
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
  public final void onAttach(Context context)
  {
    super.onAttach(context);
    
    HikeUtils.requireImplementation(ActivityListener.class, context);
    // checkImplements only checks ActivityListener. onViewCreated() also casts the same object to
    // MainActivity, which throws ClassCastException for any other host.
    mainActivityListener = (ActivityListener) context;
    ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
    // The launcher is created in onAttach(), during attach. onDetach() clears it on detach.
    permissionLauncher = registerForActivityResult(contract, new com.mapbox.common.location.compat.a_2(23, this));
    // Runs after super.onAttach(), so requireActivity() already has a host to return.
    locationClient = new FusedLocationProviderClient(requireActivity());
  }
  
  @Override
  public final View onCreateView(final LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
    // Inflated without attaching to the container, because the fragment framework adds the
    // returned view itself.
    return inflater.inflate(R.layout.home, group, false);
  }

  @Override
  public final void onViewCreated(View v, Bundle savedInstanceState) {
    // Title bar.
    final MainActivity mainActivity = (MainActivity) mainActivityListener;
    mainActivity.findViewById(R.id.app_bar_overhang_logo).setVisibility(View.VISIBLE);
    final Resources resources = mainActivity.getResources();
    // getDimension() returns pixels as a float and the cast truncates, so 56.7 becomes a margin of
    // 56.
    final int padding = (int) resources.getDimension(R.dimen.action_bar_logo_height);
    Toolbar toolbar = mainActivity.findViewById(R.id.toolbar);
    toolbar.setTitleMarginStart(padding);
    mainActivity.getSupportActionBar().setTitle(R.string.app_name);
    
    // Main buttons.
    home = new g_2(v, 9);
    ((Button) home.j).setOnClickListener(this);
    ((Button) home.k).setOnClickListener(this);
    ((Button) home.l).setOnClickListener(this);
    ((Button) home.m).setOnClickListener(this);
  }

  @Override
  public final void onDestroyView() {
    // onStart() and onClick dereference home, so it is valid only between onViewCreated() and
    // onDestroyView().
    home = null;
    super.onDestroyView();
  }
  
  @Override
  public final void onDetach() {
    mainActivityListener = null;
    permissionLauncher = null;
    locationClient = null;
    super.onDetach();
  }

  @Override
  public final void onResume() {
    super.onResume();
    
    // Update screen name.
    final Context context = getActivity();
    Analytics.setScreen(context, "HikeSearch");
  }
  
  @Override
  public final void onStart() {
    super.onStart();
    
    // Update header image.
    final int defaultIndex = Calendar.getInstance().get(Calendar.MONTH);
    // A negative cached index means none is set and the current month is used. Calendar months
    // start at 0, so with no cached index in March the index is 2 and falls to the spring default.
    // A cached 6 (JULY) gives the summer image.
    final int index = HikeUtils.cachedIndex < 0 ? defaultIndex : HikeUtils.cachedIndex;
    // November to February give winter, June to August summer, September and October fall. March
    // to May, and any index outside 0 to 11, give spring.
    switch( index ) {
      case Calendar.NOVEMBER:
      case Calendar.DECEMBER:
      case Calendar.JANUARY:
      case Calendar.FEBRUARY:
        ((ImageView) home.i).setImageResource(R.drawable.winter_huge);
        break;

      case Calendar.JUNE:
      case Calendar.JULY:
      case Calendar.AUGUST:
        ((ImageView) home.i).setImageResource(R.drawable.summer_huge);
        break;

      case Calendar.SEPTEMBER:
      case Calendar.OCTOBER:
        ((ImageView) home.i).setImageResource(R.drawable.fall_huge);
        break;

      default:
        ((ImageView) home.i).setImageResource(R.drawable.spring_huge);
        break;
    }
  }

  /** Open a dialog or activity based on a button tap from the home page. */
  @Override
  public final void onClick(final View v)
  {
    // Location search
    if( v == home.j ) {
      // The location button is matched by identity with home.j before any id check, so it never
      // reaches the analytics branches below.
      requestLocation();
    }
    else {
      // Analytics event.
      final AnalyticsEvent event = AnalyticsEvent.HOME;
      // The other buttons are matched by resource id. A view that matches none of them does
      // nothing and logs no event.
      if( v.getId() == R.id.btnCustomSearch ) {
        // Create a new DialogFragment.
        final CustomSearchDialogFragment dialog = new CustomSearchDialogFragment();
        dialog.setArguments(new Bundle());
        // The dialog is shown under the tag "h0" in the parent fragment manager.
        dialog.show(getParentFragmentManager(), "h0");
        
        Analytics.logEvent(event, 32);
      }
      else if(v.getId() == R.id.btnTripReport) {
        int defaultValue = SubmitTripReportActivity.defaultValue;
        // The application instance only serves to name the target component; startActivity() is
        // still called on the fragment.
        final Intent intent = new Intent(WTAApplication.instance, SubmitTripReportActivity.class);
        startActivity(intent);
        
        Analytics.logEvent(event, 12);
      }
      else if (v.getId() == R.id.btnHikeRecommender){
        final Context context = requireContext();
        int defaultValue = HikeRecommenderActivity.defaultValue;
        final Intent searchIntent = new Intent(context, HikeRecommenderActivity.class);
        startActivity(searchIntent);
        Analytics.logEvent(event, 13);
        
      }
    }
  }

  /** Requests the last known location, asking for the permission first if needed. */
  public final void requestLocation()
  {
    // Ensure that the user has location permissions.
    if( !StringUtils.hasLocationPermission(requireContext()) )
    {
      // Create a runnable that includes a launcher call.
      final ActivityResultLauncher<String[]> launcher = permissionLauncher;
      final PermissionRequest runnable
        = new PermissionRequest(
            this,
            0,
            launcher);
      
      // Check whether a rationale should be shown.
      final String[] permissions = StringUtils.LOCATION_PERMISSIONS;
      boolean showPermissionRationale = false;
      // Only the first two entries of LOCATION_PERMISSIONS are checked. The rationale path is
      // taken if either of them reports true.
      for( int index = 0; index < 2; ++index )
      {
        final String permission = permissions[index];
        final FragmentActivity host = getActivity();
        boolean shouldShow;
        // With no host activity, or below API 23, no rationale is reported for that permission.
        if( host != null )
        {
          Object lock = x.f_2.a;
          if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
          {
            shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(host, permission);
          }
          else
          {
            shouldShow = false;
          }
        }
        else
        {
          shouldShow = false;
        }
        showPermissionRationale |= shouldShow;
      }
      
      if( showPermissionRationale )
      {
        // The PermissionRequest built above holds this fragment and the launcher. Otherwise the
        // launcher asks for the whole permission array directly.
        runnable.run();
      }
      else
      {
        launcher.launch(permissions);
      }
      // Without permission, no location is read and analytics event 33 is not logged.
      return;
    }
    
    // Get the location asynchronously.
    final Task locationTask
      = locationClient.getLastLocation();
    final Context context = requireContext();
    final View view = getView();
    locationTask
      .addOnSuccessListener(new com.mapbox.common.location.a_2(
          view,
          2,
          context))
      .addOnFailureListener(new com.mapbox.common.location.compat.a_2(
          2,
          this));
    
    // Record analytics event
    Analytics.logEvent(AnalyticsEvent.HOME, 33);
  }
}

//-----------------------------------------------------------------------------
