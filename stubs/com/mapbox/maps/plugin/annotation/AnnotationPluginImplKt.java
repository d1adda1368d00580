// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.annotation.AnnotationPluginImplKt (not served): the annotations extension of a MapView.
package com.mapbox.maps.plugin.annotation;

import com.mapbox.maps.MapView;

public final class AnnotationPluginImplKt {
    private AnnotationPluginImplKt() {
    }

    public static AnnotationPlugin getAnnotations(MapView mapView) {
        return new AnnotationPlugin(mapView);
    }
}
