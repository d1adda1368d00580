// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.StylePropertyValueKind (not served).
package com.mapbox.maps;

public enum StylePropertyValueKind {
    UNDEFINED,
    CONSTANT,
    EXPRESSION,
    TRANSITION
}
