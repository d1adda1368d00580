// Stand-in for Mapbox common's LiveTrackingState (Mapbox SDK not served).
package com.mapbox.common.location;

public enum LiveTrackingState {
    STARTING,
    STARTED,
    STOPPING,
    STOPPED
}
