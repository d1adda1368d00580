package app.map;

import android.view.View;

import org.oblarel.R;

/**
 * Views of a map layout: the map and its floating action button (my location / fit markers).
 */
public final class MapLayoutViews {
    public final View mapView;
    public final View myLocationButton;
    public final View actionButton;

    public MapLayoutViews(View view) {
        mapView = view.findViewById(R.id.mapView);
        myLocationButton = view.findViewById(R.id.fabMyLocation);
        actionButton = myLocationButton;
    }
}
