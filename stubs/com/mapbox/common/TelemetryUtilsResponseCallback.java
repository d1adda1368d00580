// Stand-in for Mapbox common's TelemetryUtilsResponseCallback (Mapbox SDK not served).
package com.mapbox.common;

import com.mapbox.bindgen.Expected;

public interface TelemetryUtilsResponseCallback {
    void run(Expected result);
}
