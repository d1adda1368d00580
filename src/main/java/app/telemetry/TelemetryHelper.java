/*
 * Reads the global events-collection state from TelemetryUtils; the result does not depend on
 * mapTelemetry.
 */
package app.telemetry;

import com.mapbox.common.TelemetryUtils;
import com.mapbox.maps.module.MapTelemetry;

public abstract class TelemetryHelper {
    public static boolean isEventsCollectionEnabled(MapTelemetry mapTelemetry) {
        return TelemetryUtils.getEventsCollectionState();
    }
}
