// Stand-in for Mapbox common's LocationServiceImpl (Mapbox SDK not served); only the synthetic lambda body called from the app's dispatch class.
package com.mapbox.common.location;

public class LocationServiceImpl {
    /** Maps a lifecycle mode to the live-tracking client set-up; no client exists here. */
    public static Object a(LocationServiceImpl service, String name, BaseLiveTrackingClient.LifecycleMode mode) {
        return null;
    }

    /** Added by helper H (DispatchAdapter default kind): maps a location error; no client here. */
    public static Object b(LocationError error) {
        return null;
    }
}
