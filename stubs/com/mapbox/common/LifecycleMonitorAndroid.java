// Stand-in for Mapbox common's LifecycleMonitorAndroid (Mapbox SDK not served): only the internal notify lambda called.
package com.mapbox.common;

import java.util.Map;

public final class LifecycleMonitorAndroid {
    private LifecycleMonitorAndroid() {
    }

    /** Sends the lifecycle state to one registered observer; nothing is registered here. */
    public static void d(Map.Entry entry, LifecycleState state) {
    }
}
