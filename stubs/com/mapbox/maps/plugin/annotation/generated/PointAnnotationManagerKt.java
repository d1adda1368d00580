// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.annotation.generated.PointAnnotationManagerKt (not served).
package com.mapbox.maps.plugin.annotation.generated;

import com.mapbox.maps.plugin.annotation.AnnotationConfig;
import com.mapbox.maps.plugin.annotation.AnnotationPlugin;

public final class PointAnnotationManagerKt {
    private PointAnnotationManagerKt() {
    }

    /**
     * Unlike the SDK, ignores both plugin and config.
     */
    public static PointAnnotationManager createPointAnnotationManager(AnnotationPlugin plugin, AnnotationConfig config) {
        return new PointAnnotationManager();
    }
}
