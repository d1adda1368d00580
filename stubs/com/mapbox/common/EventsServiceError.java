// Stand-in for Mapbox common's EventsServiceError (Mapbox SDK not served).
package com.mapbox.common;

public class EventsServiceError {
    public final String message;

    public EventsServiceError(String message) {
        this.message = message;
    }
}
