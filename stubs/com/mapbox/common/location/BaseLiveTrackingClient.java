// Stand-in for Mapbox common's BaseLiveTrackingClient (Mapbox SDK not served).
package com.mapbox.common.location;

public class BaseLiveTrackingClient {
    public enum LifecycleMode {
        FOREGROUND,
        BACKGROUND
    }

    /** Stand-in for the SDK's internal lambda that sends a tracking state to one registered observer. */
    public static void a(java.util.Map.Entry entry, LiveTrackingState state) {
    }

    /** Added by helper H (DispatchAdapter): start/stop result lambda body; nothing to do here. */
    public static void c(LocationError error) {
    }
}
