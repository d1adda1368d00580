// Stand-in for Mapbox Maps' MapboxRenderer (Mapbox SDK not served; nothing is drawn): only the internal snapshot lambda called.
package com.mapbox.maps.renderer;

import com.mapbox.maps.MapView;

public class MapboxRenderer {
    /** Delivers a snapshot to the listener; nothing is rendered here, so it gets none. */
    public static void a(MapView.OnSnapshotReady listener, MapboxRenderer renderer) {
        listener.onSnapshotReady(null);
    }
}
