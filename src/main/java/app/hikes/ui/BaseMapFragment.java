/*
 * Base class for the map screens. onCreate registers two permission launchers and a fused location
 * client, and the view is inflated from the subclass layout. onViewCreated binds the map, an
 * activity-scoped MapStateViewModel and an observer on the offline map settings request.
 * requestLocationPermission and requestLastLocation either ask for location permission or act at
 * once when it is already held. easeCameraTo and fitCameraToAnnotations move the camera and share
 * the view model's followLocation flag and mode LiveData. Subclasses supply the layout, the
 * analytics screen tag and the reaction to a loaded style.
 */
package app.hikes.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.EdgeInsets;
import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.Style;
import com.mapbox.maps.plugin.animation.CameraAnimationsUtils;
import com.mapbox.maps.plugin.animation.MapAnimationOptions;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager;
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin;

import app.backpack.sync.HikeUtils;
import app.util.StringUtils;
import app.hikes.ValueConverter;
import app.map.MapLayoutViews;
import app.report.OfflineDataManager;
import analytics.Analytics;
import analytics.PermissionRequest;
import app.viewmodel.MapFocus;
import app.viewmodel.MapStateViewModel;
import java.util.stream.Collectors;
import org.oblarel.R;
import org.oblarel.data.MapSettingsResponse;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseMapFragment extends DeletionFragmentBase {
    /**
     * Holds two corner points. The first has the lower longitude and higher latitude (-124.75,
     * 49), and the second the higher longitude and lower latitude (-116.75, 45.75).
     * MyLocationCallback falls back to the first point when no location is known.
     */
    public static final LinkedList<Point> WASHINGTON_BOUNDS;

    static {
        WASHINGTON_BOUNDS = new LinkedList<>();
        WASHINGTON_BOUNDS.add(Point.fromLngLat(-124.75d, 49d));
        WASHINGTON_BOUNDS.add(Point.fromLngLat(-116.75d, 45.75d));
    }

    public PointAnnotationManager annotationManager;
    public MapLayoutViews mapViews;
    public MapboxMap mapboxMap;
    public FusedLocationProviderClient locationClient;
    public ActivityResultLauncher locationPermissionLauncher;
    public ActivityResultLauncher permissionLauncher;
    public MapStateViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Activity Result API requires both launchers to be registered here, before the
        // fragment starts. Each launcher gets its own HikesMapObserver, told apart by the mode
        // value passed with it.
        ActivityResultContracts.RequestMultiplePermissions requestContract = new ActivityResultContracts.RequestMultiplePermissions();
        permissionLauncher = registerForActivityResult(requestContract, new HikesMapObserver(this, 1));
        ActivityResultContracts.RequestMultiplePermissions lastLocationContract = new ActivityResultContracts.RequestMultiplePermissions();
        locationPermissionLauncher = registerForActivityResult(lastLocationContract, new HikesMapObserver(this, 2));
        locationClient = new FusedLocationProviderClient(getActivity());
    }

    @Override
    public final void onDestroyView() {
        // These three are valid only while the view exists. easeCameraTo and
        // fitCameraToAnnotations return early when they are null, so calls after this point do
        // nothing.
        mapboxMap = null;
        annotationManager = null;
        mapViews = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Logged under the subclass tag on every resume, not only the first.
        Analytics.logScreen(getActivity(), this.getMapTag());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutResId must name a layout that MapLayoutViews can bind in onViewCreated.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    /**
     * Unlike the other lifecycle hooks here, this one is not final. A subclass that overrides it
     * must call super, or mapViews, mapboxMap and viewModel stay null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mapViews = new MapLayoutViews(view);
        mapboxMap = ((MapView) mapViews.mapView).getMapboxMap();
        // Scoped to the activity, so fragments in the same activity share one MapStateViewModel,
        // including its followLocation flag and mode.
        viewModel = new ViewModelProvider(this.getActivity()).get(MapStateViewModel.class);
        // Tied to the view lifecycle owner, so the observer is removed when the view is destroyed
        // and a new one is attached on each view creation.
        OfflineDataManager.getInstance().refresh(OfflineDataManager.mapSettingsRequest).observe(getViewLifecycleOwner(), new HikesMapObserver(this, 0));
    }

    /**
     * Asks for location permission (showing the rationale first where needed); once it is granted,
     * enables the location puck, observes the map mode and shows the my-location button.
     */
    public final void requestLocationPermission() {
        // The granted branch dereferences mapViews without a null check, so this method may only
        // be called while the view exists.
        if (!StringUtils.hasLocationPermission(getContext())) {
            ActivityResultLauncher launcher = permissionLauncher;
            PermissionRequest rationaleTask = new PermissionRequest(this, 0, launcher);
            String[] permissions = StringUtils.LOCATION_PERMISSIONS;
            boolean showRationale = false;
            // Only the first two entries of LOCATION_PERMISSIONS are checked, so that array needs
            // at least two. The rationale is shown if either of them asks for one.
            for (int index = 0; index < 2; index++) {
                showRationale |= shouldShowRequestPermissionRationale(permissions[index]);
            }
            if (showRationale) {
                rationaleTask.run();
            } else {
                launcher.launch(permissions);
            }
        } else {
            ((LocationComponentPlugin) ((MapView) mapViews.mapView).getPlugin("MAPBOX_LOCATION_COMPONENT_PLUGIN_ID"))
                    .setEnabled(true);
            // After enabling the location puck, this follows mode changes for the view's lifetime.
            // Within this class, the my-location button is made visible only on this path.
            viewModel.mode.observe(getViewLifecycleOwner(), new HikesMapObserver(this, 3));
            ((FloatingActionButton) mapViews.myLocationButton).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the last known location, performing permission checks if appropriate.
     */
    public final void requestLastLocation() {
        // Same flow as requestLocationPermission, but it goes through locationPermissionLauncher,
        // so the grant reaches that launcher's observer instead.
        if (!StringUtils.hasLocationPermission(getContext())) {
            ActivityResultLauncher launcher = locationPermissionLauncher;
            PermissionRequest rationaleTask = new PermissionRequest(this, 0, launcher);
            String[] permissions = StringUtils.LOCATION_PERMISSIONS;
            boolean showRationale = false;
            for (int index = 0; index < 2; index++) {
                showRationale |= shouldShowRequestPermissionRationale(permissions[index]);
            }
            if (showRationale) {
                rationaleTask.run();
            } else {
                launcher.launch(permissions);
            }
        } else {
            // Permission has been granted, so fetch the last known location
            Task<android.location.Location> futureLocation = locationClient.getLastLocation();

            // getLastLocation can succeed with a null location; MyLocationCallback handles that
            // case.
            futureLocation.addOnSuccessListener(new MyLocationCallback(this));
        }
    }

    /**
     * Animates the smooth transition to a camera position centered on {@code coordinates}.
     *
     * @param coordinates The longitude and latitude coordinates
     * @param zoomLevel   Zoom applied only while {@code followLocation} is not yet set
     */
    public final void easeCameraTo(Point coordinates, double zoomLevel) {
        // Does nothing once the view is gone.
        if (mapboxMap == null) return;
        CameraOptions.Builder builder = new CameraOptions.Builder().center(coordinates);

        // Zoom is applied only while followLocation is false, and it is set to true just below.
        // Example: easeCameraTo(p, 7.0) zooms to 7, and a later easeCameraTo(q, 12.0) only
        // recenters and keeps the current zoom, until something resets the flag.
        if (!viewModel.followLocation) {
            builder.zoom(zoomLevel);
        }

        // Both camera paths animate over 500 ms.
        CameraAnimationsUtils.easeTo(mapboxMap, builder.build(), new MapAnimationOptions.Builder().duration(500L).build());
        viewModel.followLocation = true;
    }

    public final void fitCameraToAnnotations() {
        if (mapboxMap == null || annotationManager == null) return;
        // ValueConverter maps each annotation to a value, and the result is used as a list of
        // Points.
        List<Point> coordinates = (List<Point>) annotationManager.getAnnotations().stream().map(new ValueConverter(8)).collect(Collectors.toList());

        // With no annotations the camera stays put, but the mode below is still set.
        if (!coordinates.isEmpty()) {
            // Two or more points are fitted with map_padding on every side. A single point cannot
            // frame a box, so it is centred at zoom 7 instead, and that zoom applies only if
            // followLocation was false.
            if (coordinates.size() > 1) {
                if (mapboxMap != null) {
                    int mapPaddingPixels = (int) getResources().getDimension(R.dimen.map_padding);
                    CameraOptions camera = mapboxMap.cameraForCoordinates(coordinates, new EdgeInsets(mapPaddingPixels, mapPaddingPixels, mapPaddingPixels, mapPaddingPixels), null, null);
                    CameraAnimationsUtils.easeTo(mapboxMap, camera, new MapAnimationOptions.Builder().duration(500L).build());
                    viewModel.followLocation = true;
                }
            } else easeCameraTo((Point) HikeUtils.firstOrNull(coordinates), 7.0);
        }

        // After this method mode is MY_LOCATION; MyLocationCallback does the reverse and sets
        // MARKERS after moving to the user.
        viewModel.mode.setValue(MapFocus.MY_LOCATION);
    }

    public abstract int getLayoutResId();

    public abstract String getMapTag();

    /**
     * HikeDetailsMapFragment skips its initial camera move when cameraMoved is true.
     */
    public abstract void onMapStyleLoaded(MapSettingsResponse tileSource, Style style, boolean cameraMoved);

    /**
     * Success listener for getLastLocation; it holds a strong reference to the fragment until it
     * runs.
     */
    static final class MyLocationCallback implements com.google.android.gms.tasks.OnSuccessListener<android.location.Location> {
        private final BaseMapFragment instance;

        MyLocationCallback(BaseMapFragment instance) {
            this.instance = instance;
        }

        @Override
        public void onSuccess(android.location.Location location) {
            Point lastLocation;
            // Without a fix, the camera goes to the first WASHINGTON_BOUNDS point, (-124.75, 49).
            if (location != null) {
                lastLocation = Point.fromLngLat(location.getLongitude(), location.getLatitude());
            } else {
                lastLocation = (Point) BaseMapFragment.WASHINGTON_BOUNDS.getFirst();
            }

            // SINGLE_HIKE_ZOOM takes effect only if followLocation is still false, as set out in
            // easeCameraTo.
            instance.easeCameraTo(lastLocation, HikeMapFragment.SINGLE_HIKE_ZOOM);
            // The camera is on the location now, so the button offers the markers next.
            instance.viewModel.mode.setValue(MapFocus.MARKERS);
        }
    }
}
