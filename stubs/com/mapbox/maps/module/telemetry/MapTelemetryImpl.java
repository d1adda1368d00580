// Stand-in for Mapbox maps' MapTelemetryImpl (Mapbox SDK not served); only the synthetic lambda bodies called from DispatchAdapter.
package com.mapbox.maps.module.telemetry;

import com.mapbox.common.EventsServiceError;

public final class MapTelemetryImpl {
    public static void a(EventsServiceError error) {
    }

    public static void b(EventsServiceError error) {
    }

    public static void c(EventsServiceError error) {
    }
}
