/*
 * Builds a location request once, at construction, from LocationOptions, with a 1000 ms interval
 * and zero displacement and max wait. Later changes to the options object have no effect on it.
 */
package app.location;

import com.mapbox.common.location.compat.LocationEngineRequest;

import java.util.Objects;

public final class LocationRequestWrapper {
  public final LocationEngineRequest request;

  public LocationRequestWrapper(LocationOptions options) {
    request = new LocationEngineRequest.Builder(1000L)
            .setPriority(options.priority)
            .setDisplacement(0)
            .setMaxWaitTime(0)
            .setFastestInterval(options.fastestInterval)
            .build();
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) return true;
    if (object == null || getClass() != object.getClass()) return false;
    LocationRequestWrapper that = (LocationRequestWrapper) object;
    // Equality and the hash both rest on the request alone.
    return Objects.equals(request, that.request);
  }

  @Override
  public int hashCode() {
    return Objects.hash(request);
  }
}
