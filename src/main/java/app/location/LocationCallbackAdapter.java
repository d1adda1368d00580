/*
 * Bridges a Mapbox location engine callback to a ResultCallback: failures pass through unchanged,
 * and each success is first wrapped in a LocationResultWrapper. Kotlin's parameter check rejects a
 * null argument before the callback runs.
 */
package app.location;

import kotlin.jvm.internal.Intrinsics;

import com.mapbox.common.location.compat.LocationEngineCallback;
import com.mapbox.common.location.compat.LocationEngineResult;

public final class LocationCallbackAdapter implements LocationEngineCallback {
  public final ResultCallback callback;

  public LocationCallbackAdapter(ResultCallback callback) {
    this.callback = callback;
  }

  @Override public void onFailure(Exception exception) {
    Intrinsics.checkNotNullParameter(exception, "exception");

    callback.onFailure(exception);
  }

  @Override public void onSuccess(Object result) {
    LocationEngineResult locationResult = (LocationEngineResult) result;
      Intrinsics.checkNotNullParameter(locationResult, "result");

    LocationResultWrapper wrapper = new LocationResultWrapper(locationResult);
    callback.onSuccess(wrapper);
  }
}
