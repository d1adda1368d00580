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

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;

import java.util.List;

import app.viewmodel.LiveExecutorViewModel;
import common.StringUtils;
import compat.HikeResultAdapter;
import contracts.RequestPermissionsContract;
import format.NumberFormats;
import listeners.ClickListener;
import org.oblarel.R;
import org.oblarel.bookmarks.SessionStore;
import org.oblarel.data.HikeSearchResult;
import permission.RationaleCompat;
import provider.ModelProvider;
import result.Resource;
import util.Analytics;
import util.AnalyticsEvent;
import util.RationaleTask;

/** Shows hike recommendations based on the device location. */
public class RecommenderFragment extends androidx.fragment.app.x_2
    implements View.OnClickListener, BookmarkToggleListener {
  public com.google.android.material.datepicker.d_2 binding;
  public LiveExecutorViewModel viewModel;
  public FusedLocationProviderClient locationClient;
  public androidx.activity.result.e_2 locationPermissionLauncher;
  public androidx.activity.result.e_2 permissionLauncher;

  @Override
  public final View I(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.hike_recommender_fragment, container, false);
  }

  @Override
  public final void F(Context context) {
    super.F(context);
    RequestPermissionsContract contract = new RequestPermissionsContract();
    // Kind 0 handles locationPermissionLauncher results and a grant calls requestLocation. Kind 1
    // below handles permissionLauncher and calls requestLocationAndLoad.
    locationPermissionLauncher = Z(new ResultObserver(this, 0), contract);
    RequestPermissionsContract permissionContract = new RequestPermissionsContract();
    permissionLauncher =
        Z(
            new ResultObserver(this, 1),
            permissionContract);
    locationClient = new FusedLocationProviderClient(j());
  }

  @Override
  public final void L() {
    N = true;
    permissionLauncher = null;
    locationClient = null;
  }

  @Override
  public final void V(View view, Bundle savedInstanceState) {
    binding = new com.google.android.material.datepicker.d_2(view);
    ((Button) binding.a).setOnClickListener(this);
    ((TextView) binding.h).setMovementMethod(LinkMovementMethod.getInstance());
    ((TextView) binding.h)
        .setText(Html.fromHtml(t(R.string.hike_recommender_how_it_works)));
    viewModel =
        (LiveExecutorViewModel)
            new ModelProvider((androidx.lifecycle.a1_2) this).obtain(LiveExecutorViewModel.class);
    // Kind 2 takes the default branches of ResultObserver.
    viewModel.results.e(w(), new ResultObserver(this, 2));
    // Also runs in R. Cached results in viewModel.results avoid a second location request.
    loadRecommendations();
  }

  @Override
  public final void R() {
    N = true;
    Analytics.trackScreen(j(), "hike_recommender");
    loadRecommendations();
  }

  /**
   * Without permission, asks for it, or runs the rationale first when either permission calls for
   * one. With permission, the last known location goes to the success listener. A failure goes to
   * ResultObserver kind 1, which sends null.
   */
  public final void requestLocation() {
    if (!StringUtils.hasLocationPermission(o())) {
      // Request necessary permissions before attempting to load search results.
      androidx.activity.result.e_2 launcher = locationPermissionLauncher;
      androidx.activity.b_2 rationale = new androidx.activity.b_2(19, this);
      String[] permissions = StringUtils.LOCATION_PERMISSIONS;
      boolean showRationale = false;
      // Only the first two entries of LOCATION_PERMISSIONS are checked; the array must hold at
      // least two.
      for (int index = 0; index < 2; index++) {
        String permissionName = permissions[index];
        androidx.fragment.app.z_2 fragmentHost = B;
        boolean shouldShow;
        if (fragmentHost != null) {
          // Rationale checks need API 23; older releases grant permissions at install, so no
          // rationale applies.
          if (Build.VERSION.SDK_INT >= 23) {
            shouldShow = RationaleCompat.shouldShowRationale(fragmentHost.u, permissionName);
          } else {
            shouldShow = false;
          }
        } else {
          shouldShow = false;
        }
        // One permission needing a rationale is enough to show it instead of launching the
        // request.
        showRationale |= shouldShow;
      }
      if (showRationale) {
        rationale.run();
      } else {
        launcher.a(permissions);
      }
    } else {
      Task locationTask = locationClient.getLastLocation();
      locationTask
          .addOnSuccessListener(
              new com.mapbox.common.location.compat.a_2(3, this))
          .addOnFailureListener(
              new ResultObserver(this, 1));
    }
  }

  public final void loadRecommendations() {
    // Nothing loads and no views change without an auth token.
    if (SessionStore.INSTANCE.getAuthToken() == null) return;
    // Already have results, or load from API.
    Resource results = (Resource) viewModel.results.d();
    if (results != null) {
      Object data = results.data;
      if (data != null) {
        showRecommendations((List) data);
        return;
      }
    }
    ((View) binding.b).setVisibility(0);
    ((View) binding.c_3).setVisibility(8);
    ((View) binding.e).setVisibility(8);
    requestLocation();
  }

  public final void showRecommendations(List data) {
    ((View) binding.e).setVisibility(0);
    ((View) binding.b).setVisibility(8);
    int entries = data.size();
    String format;
    // API 24 and up formats the count through NumberFormats; older releases use plain digits, e.g.
    // 1234 becomes "1234". The plural form is still chosen from the raw count.
    if (Build.VERSION.SDK_INT >= 24) format = NumberFormats.formatCount(new Object[] {Integer.valueOf(entries)});
    else format = Integer.toString(entries);
    ((TextView) binding.f)
        .setText(
            s().getQuantityString(
                    R.plurals.hike_recommender_hikes_you_might_like, entries, format));
    Context context = o();
    HikeResultAdapter adapter =
        new HikeResultAdapter(context, this);
    adapter.addAll(data);
    ((ViewGroup) binding.g).removeAllViews();
    for (int i = 0; i < adapter.getCount(); ++i) {
      // Dividers go only between rows: 3 hikes give 2 dividers.
      if (i != 0) {
        LayoutInflater inflater = LayoutInflater.from(j());
        inflater.inflate(R.layout.wta_content_divider, (ViewGroup) binding.g);
      }
      // Passing null as convertView inflates a fresh view for every row.
      View view = adapter.getView(i, null, (ViewGroup) binding.g);
      ((ViewGroup) binding.g).addView(view);
      HikeSearchResult hike = (HikeSearchResult) adapter.getItem(i);
      String hikeUid = hike.getUid();
      ClickListener listener =
          new ClickListener(this, 3, hikeUid);
      view.setOnClickListener(listener);
    }
  }

  /** Location query button click callback. */
  @Override
  public final void onClick(View view) {
    // Only button a triggers a load; other views are ignored.
    if (view == (View) binding.a) requestLocationAndLoad();
  }

  /**
   * Same permission flow as requestLocation, but uses permissionLauncher and RationaleTask. A
   * failure goes to kind 0, which shows the location error. The action is tracked only when
   * permission is already held.
   */
  public final void requestLocationAndLoad() {
    if (!StringUtils.hasLocationPermission(o())) {
      androidx.activity.result.e_2 launcher = permissionLauncher;
      RationaleTask rationale = new RationaleTask(this, 0, launcher);
      String[] permissions = StringUtils.LOCATION_PERMISSIONS;
      boolean showRationale = false;
      for (int index = 0; index < 2; index++) {
        String permissionName = permissions[index];
        androidx.fragment.app.z_2 fragmentHost = B;
        boolean shouldShow;
        if (fragmentHost != null) {
          if (Build.VERSION.SDK_INT >= 23) {
            shouldShow = RationaleCompat.shouldShowRationale(fragmentHost.u, permissionName);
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
        launcher.a(permissions);
      }
    } else {
      Task locationTask = locationClient.getLastLocation();
      Context context = o();
      View rootView = P;
      locationTask.addOnSuccessListener(new com.mapbox.common.location.a_2(rootView, 2, context)).addOnFailureListener(new ResultObserver(this, 0));
      Analytics.trackAction(AnalyticsEvent.HIKE_RECOMMENDER_LIST, 33);
    }
  }
}
