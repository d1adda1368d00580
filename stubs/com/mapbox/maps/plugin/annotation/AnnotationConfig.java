// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.annotation.AnnotationConfig (not served).
package com.mapbox.maps.plugin.annotation;

public class AnnotationConfig {
}
