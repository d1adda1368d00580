package app.map;

import com.mapbox.bindgen.Value;
import com.mapbox.maps.Style;

/**
 * Style layer helpers.
 */
public final class LayerStyles {
    private LayerStyles() {
    }

    /** Shows or hides one style layer through its "visibility" layout property. */
    public static void applyVisibility(Style style, String layerId, boolean visible) {
        style.setStyleLayerProperty(layerId, "visibility", Value.valueOf(visible ? "visible" : "none"));
    }
}
