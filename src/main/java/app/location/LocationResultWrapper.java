/*
 * Wraps a location engine result so that equality, hashing and the text form all delegate to it.
 */
package app.location;

import com.mapbox.common.location.compat.LocationEngineResult;

import java.util.Objects;

public final class LocationResultWrapper {
  public final LocationEngineResult result;

  public LocationResultWrapper(LocationEngineResult result) {
    this.result = result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) return true;
    if (object == null || getClass() != object.getClass()) return false;
    LocationResultWrapper that = (LocationResultWrapper) object;
    return Objects.equals(result, that.result);
  }

  @Override
  public int hashCode() {
    return Objects.hash(result);
  }

  @Override public String toString() {
    // Throws NullPointerException if the wrapper was built with null; LocationCallbackAdapter
    // checks for null first.
    return result.toString();
  }
}
