// Stand-in for Mapbox Maps' RendererSetupErrorListener (Mapbox SDK not served).
package com.mapbox.maps.renderer;

public interface RendererSetupErrorListener {
    void onError(RendererError error);
}
