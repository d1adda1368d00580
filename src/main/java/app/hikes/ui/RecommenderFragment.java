/*
 * Shows hike recommendations near the device. It gets location permission, reads the last known
 * location from the fused location client and renders the view model's results as clickable rows.
 * onAttach registers two permission launchers backed by ResultObserver, and a ResultObserver with
 * kind 2 watches viewModel.results. A cached non-null data list is shown directly; otherwise the
 * progress view appears and a location request begins. There are two request paths:
 * loadRecommendations, run on view creation and resume, goes through requestLocation, while the
 * near-me button goes through requestLocationAndLoad, each with its own launcher and failure
 * handling.
 */
package app.hikes.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;

import java.util.List;

import app.viewmodel.RecommenderViewModel;
import app.util.StringUtils;
import compat.HikeResultAdapter;
import listeners.ClickListener;
import org.oblarel.R;
import org.oblarel.bookmarks.SessionStore;
import org.oblarel.data.HikeSearchResult;
import result.Resource;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.PermissionRequest;
import binding.RecommenderBinding;

/** Shows hike recommendations based on the device location. */
public class RecommenderFragment extends Fragment
    implements View.OnClickListener {
  public RecommenderBinding binding;
  public RecommenderViewModel viewModel;
  public FusedLocationProviderClient locationClient;
  /**
   * Launcher for the automatic path: its ResultObserver kind 0 calls requestLocation again when
   * every permission is granted, and otherwise sets viewModel.requests to null.
   */
  public ActivityResultLauncher<String[]> locationPermissionLauncher;
  /**
   * Launcher for the button path: when all permissions are granted its callback retries
   * requestLocationAndLoad, otherwise it shows a location error.
   */
  public ActivityResultLauncher<String[]> permissionLauncher;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.hike_recommender_fragment, container, false);
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
    // Launchers are registered in onAttach because activity result callbacks must be registered
    // before the fragment is started.
    locationPermissionLauncher = registerForActivityResult(contract, new ResultObserver(this, 0));
    ActivityResultContracts.RequestMultiplePermissions permissionContract = new ActivityResultContracts.RequestMultiplePermissions();
    permissionLauncher =
        registerForActivityResult(
            permissionContract,
            new ResultObserver(this, 1));
    locationClient = new FusedLocationProviderClient(requireActivity());
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    permissionLauncher = null;
    locationClient = null;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    binding = new RecommenderBinding(view);
    ((Button) binding.nearMeButton).setOnClickListener(this);
    ((TextView) binding.howItWorks).setMovementMethod(LinkMovementMethod.getInstance());
    ((TextView) binding.howItWorks)
        .setText(Html.fromHtml(getString(R.string.hike_recommender_how_it_works)));
    viewModel =
        (RecommenderViewModel)
            new ViewModelProvider(this).get(RecommenderViewModel.class);
    // Observing with the view lifecycle owner removes the observer when the view is destroyed, so
    // it never touches a stale binding.
    viewModel.results.observe(getViewLifecycleOwner(), new ResultObserver(this, 2));
    // Also runs in onResume. Cached results in viewModel.results avoid a second location request.
    loadRecommendations();
  }

  @Override
  public final void onResume() {
    super.onResume();
    Analytics.trackScreen(requireActivity(), "hike_recommender");
    loadRecommendations();
  }

  public final void requestLocation() {
    if (!StringUtils.hasLocationPermission(requireContext())) {
      // Request necessary permissions before attempting to load search results.
      ActivityResultLauncher<String[]> launcher = locationPermissionLauncher;
      androidx.activity.b_2 rationale = new androidx.activity.b_2(19, this);
      String[] permissions = StringUtils.LOCATION_PERMISSIONS;
      boolean showRationale = false;
      // Checks the first two entries of LOCATION_PERMISSIONS. The rationale runs if the system
      // asks for one on either permission; otherwise the whole array is requested. Without a host,
      // or below API 23, no rationale is ever asked for.
      for (int index = 0; index < 2; index++) {
        String permissionName = permissions[index];
        Object fragmentHost = getHost();
        boolean shouldShow;
        if (fragmentHost != null) {
          if (Build.VERSION.SDK_INT >= 23) {
            shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissionName);
          } else {
            shouldShow = false;
          }
        } else {
          shouldShow = false;
        }
        showRationale |= shouldShow;
      }
      if (showRationale) {
        rationale.run();
      } else {
        launcher.launch(permissions);
      }
    } else {
      // With permission already held, the last known location is requested. A failure goes to
      // ResultObserver kind 1, which sets viewModel.requests to null.
      Task locationTask = locationClient.getLastLocation();
      locationTask
          .addOnSuccessListener(
              new com.mapbox.common.location.compat.a_2(3, this))
          .addOnFailureListener(
              new ResultObserver(this, 1));
    }
  }

  public final void loadRecommendations() {
    // Without an auth token nothing is requested and the views are left as they are.
    if (SessionStore.INSTANCE.getAuthToken() == null) return;
    // Already have results, or load from API.
    Resource results = (Resource) viewModel.results.getValue();
    if (results != null) {
      Object data = results.data;
      if (data != null) {
        showRecommendations((List) data);
        return;
      }
    }
    ((View) binding.progress).setVisibility(0);
    ((View) binding.errorContainer).setVisibility(8);
    ((View) binding.resultsContainer).setVisibility(8);
    requestLocation();
  }

  public final void showRecommendations(List data) {
    ((View) binding.resultsContainer).setVisibility(0);
    ((View) binding.progress).setVisibility(8);
    int entries = data.size();
    String format;
    // From API 24 the count is formatted with ICU using the locale's grouping, so 1234 becomes
    // "1,234" in English; older versions print plain digits. The raw count still picks the plural
    // form.
    if (Build.VERSION.SDK_INT >= 24) format = android.icu.text.MessageFormat.format("{0,number,integer}", new Object[] {Integer.valueOf(entries)});
    else format = Integer.toString(entries);
    ((TextView) binding.resultsCount)
        .setText(
            getResources().getQuantityString(
                    R.plurals.hike_recommender_hikes_you_might_like, entries, format));
    Context context = requireContext();
    HikeResultAdapter adapter =
        new HikeResultAdapter(context, this);
    // The adapter only builds the row views; they are added straight into resultRows, so every
    // result is inflated at once.
    adapter.addAll(data);
    ((ViewGroup) binding.resultRows).removeAllViews();
    for (int i = 0; i < adapter.getCount(); ++i) {
      // A divider goes before every row except the first, so n results give n-1 dividers; for
      // example, 3 rows get 2 dividers.
      if (i != 0) {
        LayoutInflater inflater = LayoutInflater.from(requireActivity());
        inflater.inflate(R.layout.wta_content_divider, (ViewGroup) binding.resultRows);
      }
      View view = adapter.getView(i, null, (ViewGroup) binding.resultRows);
      ((ViewGroup) binding.resultRows).addView(view);
      HikeSearchResult hike = (HikeSearchResult) adapter.getItem(i);
      String hikeUid = hike.getUid();
      // Each row's listener carries that row's hike uid, taken from the same adapter position as
      // the view.
      ClickListener listener =
          new ClickListener(this, 3, hikeUid);
      view.setOnClickListener(listener);
    }
  }

  /** Location query button click callback. */
  @Override
  public final void onClick(View view) {
    // Only the near-me button is handled; clicks from other views are ignored.
    if (view == (View) binding.nearMeButton) requestLocationAndLoad();
  }

  public final void requestLocationAndLoad() {
    if (!StringUtils.hasLocationPermission(requireContext())) {
      ActivityResultLauncher<String[]> launcher = permissionLauncher;
      // On this path the rationale is a PermissionRequest that holds the button path's launcher.
      PermissionRequest rationale = new PermissionRequest(this, 0, launcher);
      String[] permissions = StringUtils.LOCATION_PERMISSIONS;
      boolean showRationale = false;
      for (int index = 0; index < 2; index++) {
        String permissionName = permissions[index];
        Object fragmentHost = getHost();
        boolean shouldShow;
        if (fragmentHost != null) {
          if (Build.VERSION.SDK_INT >= 23) {
            shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissionName);
          } else {
            shouldShow = false;
          }
        } else {
          shouldShow = false;
        }
        showRationale |= shouldShow;
      }
      if (showRationale) {
        rationale.run();
      } else {
        launcher.launch(permissions);
      }
    } else {
      // The success listener gets the root view and context. A failure goes to ResultObserver kind
      // 0, which shows a location error. The analytics action is recorded only when permission was
      // already held.
      Task locationTask = locationClient.getLastLocation();
      Context context = requireContext();
      View rootView = getView();
      locationTask.addOnSuccessListener(new com.mapbox.common.location.a_2(rootView, 2, context)).addOnFailureListener(new ResultObserver(this, 0));
      Analytics.trackAction(AnalyticsEvent.HIKE_RECOMMENDER_LIST, 33);
    }
  }
}
