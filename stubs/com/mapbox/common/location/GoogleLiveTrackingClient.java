// Stand-in for Mapbox common's GoogleLiveTrackingClient (Mapbox SDK not served); only the synthetic lambda bodies called from the app's dispatch classes.
package com.mapbox.common.location;

public class GoogleLiveTrackingClient {
    /** Start request succeeded: nothing to do here without Play services. */
    public static void d(GoogleLiveTrackingClient client, LocationClientStartStopCallback callback, Void result) {
    }

    /** Stop request succeeded: nothing to do here without Play services. */
    public static void i(GoogleLiveTrackingClient client, LocationClientStartStopCallback callback, Void result) {
    }

    /** Added by helper H (DispatchAdapter kind 4): maps a location error; no client here. */
    public static Object h(LocationError error) {
        return null;
    }

    /** Added by helper H (DispatchAdapter): whether to skip an invalid Play services version. */
    public static boolean f() {
        return false;
    }

    public static final class Companion {
        public interface ResolveSkipInvalidVersion {
            boolean invoke();
        }
    }
}
