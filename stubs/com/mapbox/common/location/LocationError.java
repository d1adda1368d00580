// Stand-in for Mapbox common's com.mapbox.common.location.LocationError (Mapbox SDK not served).
package com.mapbox.common.location;

public class LocationError {
    public final String message;

    public LocationError(String message) {
        this.message = message;
    }
}
