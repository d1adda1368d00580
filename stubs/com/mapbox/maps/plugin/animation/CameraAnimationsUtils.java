// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.animation.CameraAnimationsUtils (not served): camera moves are applied at once, without animation.
package com.mapbox.maps.plugin.animation;

import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.MapboxMap;

public final class CameraAnimationsUtils {
    private CameraAnimationsUtils() {
    }

    public static void easeTo(MapboxMap mapboxMap, CameraOptions cameraOptions, MapAnimationOptions animationOptions) {
        mapboxMap.setCamera(cameraOptions);
    }

    public static void flyTo(MapboxMap mapboxMap, CameraOptions cameraOptions, MapAnimationOptions animationOptions) {
        mapboxMap.setCamera(cameraOptions);
    }
}
