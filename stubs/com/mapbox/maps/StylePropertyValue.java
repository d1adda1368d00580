// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.StylePropertyValue (not served).
package com.mapbox.maps;

import com.mapbox.bindgen.Value;

/**
 * Pairs a style Value with its kind.
 */
public class StylePropertyValue {
    private final Value value;
    private final StylePropertyValueKind kind;

    public StylePropertyValue(Value value, StylePropertyValueKind kind) {
        this.value = value;
        this.kind = kind;
    }

    public Value getValue() {
        return value;
    }

    public StylePropertyValueKind getKind() {
        return kind;
    }
}
