// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.gestures.GesturesPlugin (not served): keeps the move listeners; no gestures happen.
package com.mapbox.maps.plugin.gestures;

import java.util.ArrayList;
import java.util.List;

public class GesturesPlugin {
    private final List<OnMoveListener> moveListeners = new ArrayList<>();

    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    public void removeOnMoveListener(OnMoveListener listener) {
        moveListeners.remove(listener);
    }
}
