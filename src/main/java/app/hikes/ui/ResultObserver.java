package app.hikes.ui;

import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.List;
import java.util.Map;

import app.backpack.sync.HikeUtils;
import app.util.StringUtils;
import result.Resource;

/**
 * Permission results, location failures and recommendation results of
 * {@link RecommenderFragment}, selected by {@code kind}.
 */
public final class ResultObserver
    implements OnFailureListener, ActivityResultCallback, Observer {
  public final RecommenderFragment owner;
  public final int kind;

  public ResultObserver(RecommenderFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  /**
   * Kind 0 is the launcher callback used by requestLocation: a grant retries it, a denial sends
   * null through viewModel.requests. Any other kind is the one used by requestLocationAndLoad: a
   * grant retries it, a denial shows the location error.
   */
  @Override
  public void onActivityResult(Object result) {
    switch (kind) {
      case 0:
        {
          Map<String, Boolean> permissionMap = (Map<String, Boolean>) result;
          if (StringUtils.allGranted(permissionMap)) owner.requestLocation();
          else owner.viewModel.requests.setValue(null);
          break;
        }
      default:
        {
          Map<String, Boolean> permissionMap = (Map<String, Boolean>) result;
          if (StringUtils.allGranted(permissionMap)) owner.requestLocationAndLoad();
          else HikeUtils.showLocationError(owner.getView());
          break;
        }
    }
  }

  /**
   * Used as the results observer with kind 2; kind is not consulted here. Non-null data shows the
   * list. Otherwise c_3 is shown, b is hidden and the message comes from resource.error, if any.
   */
  @Override
  public void onChanged(Object result) {
    Resource resource = (Resource) result;
    if (resource != null) {
      Object data = resource.data;
      if (data != null) {
        owner.showRecommendations((List) data);
        return;
      }
    }
    Exception error = resource != null ? resource.error : null;
    ((View) owner.binding.errorContainer).setVisibility(0);
    ((View) owner.binding.progress).setVisibility(8);
    ((TextView) owner.binding.errorText).setText(HikeUtils.errorMessage(owner.requireContext(), error));
  }

  /**
   * The kinds cross over here. Kind 1 is the failure listener in requestLocation, so it sends
   * null. Kind 0 is attached in requestLocationAndLoad, so it shows the error.
   */
  @Override
  public void onFailure(Exception error) {
    switch (kind) {
      case 0:
        HikeUtils.showLocationError(owner.getView());
        break;
      default:
        owner.viewModel.requests.setValue(null);
        break;
    }
  }
}
