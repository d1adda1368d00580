// Stand-in for Mapbox Maps' RendererError (Mapbox SDK not served).
package com.mapbox.maps.renderer;

public enum RendererError {
    EGL_ERROR
}
