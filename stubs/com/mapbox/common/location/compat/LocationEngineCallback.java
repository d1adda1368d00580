// Stand-in for Mapbox common's com.mapbox.common.location.compat.LocationEngineCallback (Mapbox SDK not served).
package com.mapbox.common.location.compat;

public interface LocationEngineCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception exception);
}
