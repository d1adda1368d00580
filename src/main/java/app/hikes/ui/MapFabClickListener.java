/*
 * Handles clicks on the map's floating action button for one MapFocus value. Both modes log the
 * focus name to analytics under HIKES_MAP. Mode 0 then asks for location permission and the last
 * known location, and any other mode fits the camera to the map's annotations.
 */
package app.hikes.ui;

import android.view.View;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import app.viewmodel.MapFocus;

public final class MapFabClickListener implements View.OnClickListener {

    public final MapFocus action;
    public final BaseMapFragment mapFragment;
    public final int mode;

    /**
     * HikesMapObserver passes the focus ordinal as mode, so focus 0 gets the location handling and
     * focus 1 the fit.
     */
    public MapFabClickListener(BaseMapFragment fragment, MapFocus action, int mode) {
        this.mode = mode;
        this.mapFragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                Analytics.logEvent(AnalyticsEvent.HIKES_MAP, 60, action.name());
                mapFragment.requestLocationPermission();
                // Then the camera moves to the device's last location.
                mapFragment.requestLastLocation();
                break;
            default:
                Analytics.logEvent(AnalyticsEvent.HIKES_MAP, 60, action.name());
                mapFragment.fitCameraToAnnotations();
                break;
        }
    }
}
