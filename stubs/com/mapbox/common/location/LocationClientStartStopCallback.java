// Stand-in for Mapbox common's LocationClientStartStopCallback (Mapbox SDK not served).
package com.mapbox.common.location;

public interface LocationClientStartStopCallback {
    /** Added by helper H (DispatchAdapter): called with the error of a start/stop request, or null. */
    default void run(LocationError error) {
    }
}
