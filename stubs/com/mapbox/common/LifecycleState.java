// Stand-in for Mapbox common's LifecycleState (Mapbox SDK not served).
package com.mapbox.common;

public enum LifecycleState {
    UNKNOWN,
    FOREGROUND,
    BACKGROUND
}
