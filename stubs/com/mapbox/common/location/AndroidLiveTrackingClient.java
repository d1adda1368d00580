// Stand-in for Mapbox common's AndroidLiveTrackingClient (Mapbox SDK not served); only the synthetic lambda body called from DispatchAdapter.
package com.mapbox.common.location;

public class AndroidLiveTrackingClient {
    public static Object d(LocationError error) {
        return null;
    }
}
