// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.annotation.AnnotationPlugin (not served).
package com.mapbox.maps.plugin.annotation;

import com.mapbox.maps.MapView;

public class AnnotationPlugin {
    private final MapView mapView;

    public AnnotationPlugin(MapView mapView) {
        this.mapView = mapView;
    }

    public MapView getMapView() {
        return mapView;
    }
}
