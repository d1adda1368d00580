// Stand-in for Mapbox common's EventsServiceResponseCallback (Mapbox SDK not served).
package com.mapbox.common;

public interface EventsServiceResponseCallback {
    void run(EventsServiceError error);
}
