// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin (not served): only the enabled flag.
package com.mapbox.maps.plugin.locationcomponent;

public class LocationComponentPlugin {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
