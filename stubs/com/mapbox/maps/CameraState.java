// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.CameraState (not served).
package com.mapbox.maps;

import com.mapbox.geojson.Point;

/**
 * Holds a fixed camera: centre, padding, zoom, bearing and pitch.
 */
public class CameraState {
    private final Point center;
    private final EdgeInsets padding;
    private final double zoom;
    private final double bearing;
    private final double pitch;

    public CameraState(Point center, EdgeInsets padding, double zoom, double bearing, double pitch) {
        this.center = center;
        this.padding = padding;
        this.zoom = zoom;
        this.bearing = bearing;
        this.pitch = pitch;
    }

    public Point getCenter() {
        return center;
    }

    public EdgeInsets getPadding() {
        return padding;
    }

    public double getZoom() {
        return zoom;
    }

    public double getBearing() {
        return bearing;
    }

    public double getPitch() {
        return pitch;
    }
}
