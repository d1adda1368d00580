// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.ViewAnnotationManager (not served): no view annotations are kept.
package com.mapbox.maps;

public class ViewAnnotationManager {
    public void removeAllViewAnnotations() {
    }
}
