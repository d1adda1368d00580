// Stand-in for Mapbox common's compat LocationEngineImpl (Mapbox SDK not served); only the synthetic lambda body called from DispatchAdapter.
package com.mapbox.common.location.compat;

import com.mapbox.common.location.LocationError;

public class LocationEngineImpl {
    public static void d(LocationError error) {
    }
}
