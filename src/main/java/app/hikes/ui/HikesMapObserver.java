/*
 * Serves a map fragment both as a LiveData observer and as an activity-result callback, with
 * behavior chosen by mode. As an observer, mode 0 loads a new map style from the settings
 * response, and any other mode swaps the floating action button's icon and click handler to match
 * the current MapFocus. As a result callback, each mode acts only when every requested permission
 * was granted.
 */
package app.hikes.ui;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Map;

import app.util.StringUtils;
import app.viewmodel.MapFocus;

import org.oblarel.R;
import org.oblarel.data.MapSettingsResponse;

public final class HikesMapObserver implements Observer, ActivityResultCallback {

    // onChanged: 0 - map style observer, other - map mode observer
    // onActivityResult: 1 - last location request, other - location permission request
    public final int mode;
    public final BaseMapFragment fragment;

    public HikesMapObserver(BaseMapFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (mode) {
            case 1:
                Map<String, Boolean> map = (Map<String, Boolean>) result;
                // The result maps each permission to whether it was granted; in mode 1 a full
                // grant goes straight on to fetching the last location.
                if (StringUtils.allGranted(map)) {
                    fragment.requestLastLocation();
                }
                break;
            default:
                Map<String, Boolean> grants = (Map<String, Boolean>) result;
                // Any other mode, on a full grant, goes back through requestLocationPermission.
                if (StringUtils.allGranted(grants)) {
                    fragment.requestLocationPermission();
                }
                break;
        }
    }

    @Override
    public void onChanged(Object result) {
        switch (mode) {
            case 0:
                MapSettingsResponse response = (MapSettingsResponse) result;
                // The fragment's map loads the style URL from the response, and the response is
                // also handed to the completion callback.
                fragment.mapboxMap.loadStyleUri(response.getStyleUrl(), new com.mapbox.maps.h_2(fragment, 1, response));
                break;
            default:
                MapFocus focus = (MapFocus) result;
                // Ordinal 0 gets the location icon and a button that requests the device location;
                // ordinal 1 gets the markers icon and a button that fits the annotations. The
                // listener's mode equals the ordinal, and any other value leaves the button
                // unchanged.
                switch (focus.ordinal()) {
                    case 0:
                        ((FloatingActionButton) fragment.mapViews.actionButton).setImageResource(R.drawable.ic_action_location);
                        ((FloatingActionButton) fragment.mapViews.actionButton).setOnClickListener(new MapFabClickListener(fragment, focus, 0));
                        break;
                    case 1:
                        ((FloatingActionButton) fragment.mapViews.actionButton).setImageResource(R.drawable.ic_action_markers);
                        ((FloatingActionButton) fragment.mapViews.actionButton).setOnClickListener(new MapFabClickListener(fragment, focus, 1));
                        break;
                }
                break;
        }
    }

}
