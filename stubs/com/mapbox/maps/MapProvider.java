// Stand-in for Mapbox maps' MapProvider (Mapbox SDK not served); only the synthetic lambda bodies called from DispatchAdapter.
package com.mapbox.maps;

import com.mapbox.bindgen.Expected;

public final class MapProvider {
    public static void a(Expected result) {
    }

    public static void c(Expected result) {
    }
}
