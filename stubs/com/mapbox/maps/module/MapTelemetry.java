// Stand-in for Mapbox maps' com.mapbox.maps.module.MapTelemetry (Mapbox SDK not served).
package com.mapbox.maps.module;

public interface MapTelemetry {
}
