// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.MapboxMap (not served): holds the camera and the style; loadStyleUri makes an empty style at once.
package com.mapbox.maps;

import com.mapbox.geojson.Point;

import java.util.List;

/**
 * loadStyleUri builds an empty Style and calls back before returning, whereas the SDK loads the
 * style asynchronously.
 */
public class MapboxMap {
    private CameraState cameraState = new CameraState(Point.fromLngLat(0d, 0d), new EdgeInsets(0d, 0d, 0d, 0d), 0d, 0d, 0d);
    private Style style;

    public void loadStyleUri(String styleUri, Style.OnStyleLoaded onStyleLoaded) {
        style = new Style(styleUri);
        if (onStyleLoaded != null) {
            onStyleLoaded.onStyleLoaded(style);
        }
    }

    public Style getStyle() {
        return style;
    }

    public CameraState getCameraState() {
        return cameraState;
    }

    /** Applies the set parts of the camera options. */
    public void setCamera(CameraOptions options) {
        Point center = options.getCenter() != null ? options.getCenter() : cameraState.getCenter();
        EdgeInsets padding = options.getPadding() != null ? options.getPadding() : cameraState.getPadding();
        double zoom = options.getZoom() != null ? options.getZoom() : cameraState.getZoom();
        double bearing = options.getBearing() != null ? options.getBearing() : cameraState.getBearing();
        double pitch = options.getPitch() != null ? options.getPitch() : cameraState.getPitch();
        cameraState = new CameraState(center, padding, zoom, bearing, pitch);
    }

    /** The camera centred on the coordinates' bounding box; the zoom is kept. */
    public CameraOptions cameraForCoordinates(List<Point> coordinates, EdgeInsets padding, Double bearing, Double pitch) {
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE, minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        for (Point point : coordinates) {
            minLng = Math.min(minLng, point.longitude());
            maxLng = Math.max(maxLng, point.longitude());
            minLat = Math.min(minLat, point.latitude());
            maxLat = Math.max(maxLat, point.latitude());
        }
        // Leaving zoom unset keeps the current zoom when applied, whereas the SDK fits zoom to the
        // points.
        CameraOptions.Builder builder = new CameraOptions.Builder().padding(padding).bearing(bearing).pitch(pitch);
        if (!coordinates.isEmpty()) {
            builder.center(Point.fromLngLat((minLng + maxLng) / 2, (minLat + maxLat) / 2));
        }
        return builder.build();
    }
}
