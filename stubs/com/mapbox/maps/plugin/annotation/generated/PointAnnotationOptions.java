// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions (not served).
package com.mapbox.maps.plugin.annotation.generated;

import com.google.gson.JsonElement;
import com.mapbox.geojson.Point;

/**
 * Fluent setters collect a point, icon image and data, each null until set.
 */
public class PointAnnotationOptions {
    private Point point;
    private String iconImage;
    private JsonElement data;

    public PointAnnotationOptions withPoint(Point point) {
        this.point = point;
        return this;
    }

    public PointAnnotationOptions withIconImage(String iconImage) {
        this.iconImage = iconImage;
        return this;
    }

    public PointAnnotationOptions withData(JsonElement data) {
        this.data = data;
        return this;
    }

    public Point getPoint() {
        return point;
    }

    public String getIconImage() {
        return iconImage;
    }

    public JsonElement getData() {
        return data;
    }
}
