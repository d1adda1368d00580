// Stand-in for Mapbox common's com.mapbox.common.location.compat.LocationEngineResult (Mapbox SDK not served).
package com.mapbox.common.location.compat;

import android.location.Location;

import java.util.Collections;
import java.util.List;

/**
 * Holds location fixes; a null input gives an empty list, whose last location is null.
 */
public final class LocationEngineResult {
    private final List<Location> locations;

    private LocationEngineResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationEngineResult create(Location location) {
        return new LocationEngineResult(location == null ? Collections.<Location>emptyList() : Collections.singletonList(location));
    }

    public static LocationEngineResult create(List<Location> locations) {
        return new LocationEngineResult(locations == null ? Collections.<Location>emptyList() : locations);
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    public List<Location> getLocations() {
        return locations;
    }
}
