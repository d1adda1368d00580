// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.Style (not served): holds the style URI, sources and layer properties set by the app.
package com.mapbox.maps;

import com.mapbox.bindgen.Expected;
import com.mapbox.bindgen.Value;

import java.util.HashMap;
import java.util.Map;

public class Style {
    private final String styleURI;
    private final Map<String, Value> sources = new HashMap<>();
    private final Map<String, Map<String, Value>> layers = new HashMap<>();

    public Style(String styleURI) {
        this.styleURI = styleURI;
    }

    public String getStyleURI() {
        return styleURI;
    }

    public Expected<String, Value> addStyleSource(String sourceId, Value properties) {
        sources.put(sourceId, properties);
        return new Expected<>(null, Value.nullValue());
    }

    public Expected<String, Value> getStyleSourceProperties(String sourceId) {
        Value properties = sources.get(sourceId);
        return properties != null ? new Expected<>(null, properties) : new Expected<>("Source " + sourceId + " is not in style", null);
    }

    public boolean styleLayerExists(String layerId) {
        return layers.containsKey(layerId);
    }

    /**
     * Makes a missing layer and reports no error, whereas the SDK errors for a layer not in the
     * style.
     */
    public Expected<String, Value> setStyleLayerProperty(String layerId, String property, Value value) {
        Map<String, Value> layer = layers.get(layerId);
        if (layer == null) {
            layer = new HashMap<>();
            layers.put(layerId, layer);
        }
        layer.put(property, value);
        return new Expected<>(null, Value.nullValue());
    }

    public StylePropertyValue getStyleLayerProperty(String layerId, String property) {
        Map<String, Value> layer = layers.get(layerId);
        Value value = layer != null ? layer.get(property) : null;
        if (value == null) {
            return new StylePropertyValue(Value.nullValue(), StylePropertyValueKind.UNDEFINED);
        }
        // Numbers and other non-strings come back as EXPRESSION, whereas the SDK calls plain
        // constants CONSTANT.
        return new StylePropertyValue(value, value.getContents() instanceof String ? StylePropertyValueKind.CONSTANT : StylePropertyValueKind.EXPRESSION);
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
