/*
 * Map screen for one hike. onStart reads the hike id and location from the fragment arguments.
 * Once the base class reports a loaded style, it filters the track layer to that hike and places a
 * marker on the hike's coordinates. Unless the camera has already moved, it then eases the camera
 * there at the zoom from the map settings.
 */
package app.hikes.ui;

import android.os.Bundle;

import com.mapbox.geojson.Point;
import com.mapbox.maps.Style;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions;

import app.util.StringUtils;
import org.oblarel.R;
import org.oblarel.data.MapSettingsResponse;

/**
 * A detail view screen for map location information about a hike.
 */
public class HikeDetailsMapFragment extends BaseMapFragment {
    public static final int DEFAULT_MODE = 0;
    public String hikeId;
    public org.oblarel.data.Region hikeLocation;

    @Override
    public final void onStart() {
        super.onStart();

        Bundle arguments = getArguments();
        // Arguments are mandatory, and they are read again on every start.
        if (arguments == null) throw new IllegalStateException("Arguments required");

        hikeId = arguments.getString("hike_id");
        hikeLocation = arguments.getParcelable("hike_location");
    }

    @Override
    public final void onMapStyleLoaded(MapSettingsResponse tileSource, Style style, boolean cameraMoved) {
        // Without a location nothing is done, not even the track filter.
        if (hikeLocation == null) return;

        // Keeps only the track features whose "uid" equals hikeId.
        if (!StringUtils.isEmpty(tileSource.getTrackLayer())) {
            style.setStyleLayerProperty(tileSource.getTrackLayer(), "filter",
                    Expression.eq(Expression.get("uid"), Expression.literal(hikeId)));
        }

        if (hikeLocation.hasCoordinates()) {
            Point point = Point.fromLngLat(hikeLocation.getLongitude(), hikeLocation.getLatitude());
            PointAnnotationOptions annotationOptions = new PointAnnotationOptions().withPoint(point).withIconImage("SELECTED_ICON");

            // Relies on annotationManager being assigned before the style is loaded.
            annotationManager.create(annotationOptions);

            if (!cameraMoved) {
                easeCameraTo(point, tileSource.getSingleHikeDefaultZoom());
            }
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.hike_details_map;
    }

    @Override
    public final String getMapTag() {
        return "HikeDetailsMap";
    }
}
