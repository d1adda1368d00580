// Stand-in for Mapbox common's TelemetryUtils (Mapbox SDK not served): telemetry collection is off here.
package com.mapbox.common;

public final class TelemetryUtils {
    public static boolean getEventsCollectionState() {
        return false;
    }
}
