// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener (not served).
package com.mapbox.maps.plugin.annotation.generated;

public interface OnPointAnnotationClickListener {
    boolean onAnnotationClick(PointAnnotation annotation);
}
