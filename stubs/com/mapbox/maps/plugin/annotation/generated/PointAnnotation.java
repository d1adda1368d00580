// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.annotation.generated.PointAnnotation (not served).
package com.mapbox.maps.plugin.annotation.generated;

import com.google.gson.JsonElement;
import com.mapbox.geojson.Point;

/**
 * Keeps a fixed id, returned as a string for the feature identifier, with a settable point, icon
 * and selection flag.
 */
public class PointAnnotation {
    private final long id;
    private Point point;
    private String iconImage;
    private JsonElement data;
    private boolean selected;

    public PointAnnotation(long id, Point point, String iconImage, JsonElement data) {
        this.id = id;
        this.point = point;
        this.iconImage = iconImage;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public String getFeatureIdentifier() {
        return String.valueOf(id);
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public JsonElement getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
