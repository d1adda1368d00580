/*
 * Shows hike results as map markers and lets the user search again around the map centre.
 * onActivityCreated wires the view-model observers, takes or builds the current HikeResult, and
 * starts a loader chosen from what is already known. Once the map style loads, refreshList draws
 * markers from the prefetched resource and fits the camera to them. Tapping search-here clears the
 * markers, builds proximity params at the camera centre, swaps in a new loader and resets the
 * title. pointAnnotations links each marker to its hike, so a tap can report that hike to the
 * activity.
 */
package app.hikes.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.backpack.sync.HikeUtils;
import app.network.CallbackAdapter;
import app.viewmodel.LoadingViewModel;
import app.viewmodel.PagingViewModel;
import com.mapbox.geojson.Point;
import com.mapbox.maps.MapView;
import com.mapbox.maps.Style;
import com.mapbox.maps.plugin.annotation.AnnotationManagerImpl;
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions;
import com.mapbox.maps.plugin.gestures.GesturesPlugin;
import app.base.MapHost;
import paging.HikeListData;
import mapui.HikeMapBinding;
import org.oblarel.R;
import org.oblarel.data.HikeResult;
import org.oblarel.data.HikeSearchResult;
import org.oblarel.data.Region;
import org.oblarel.data.SearchParams;
import org.oblarel.data.SelectableOption;
import org.oblarel.data.MapSettingsResponse;
import result.Resource;
import support.FilteredLoader;
import analytics.Analytics;
import analytics.AnalyticsEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map of hike results. The three observers are fields, so the same instances are passed to both
 * removeObserver and observe below.
 */
public class HikeMapFragment extends BaseMapFragment implements View.OnClickListener, OnPointAnnotationClickListener {
    /** Zoom of the camera centred on the device location. */
    public static final double SINGLE_HIKE_ZOOM = 12.0;

    public final MapObserver hikesObserver = new MapObserver(this, 0);
    public final MapObserver titleObserver = new MapObserver(this, 1);
    public final MapObserver filterObserver = new MapObserver(this, 2);

    public HikeMapBinding mapBinding;
    public PagingViewModel mapViewModel;
    public LoadingViewModel searchViewModel;
    public ResultsLoader currentLoader;
    public MapHost mapHost;
    public boolean isSearchActive;
    /** The hike of each marker, by annotation id. */
    public final HashMap<Long, HikeSearchResult> pointAnnotations = new HashMap<>();
    /**
     * The last tapped marker; search-here sets it back to null when it deletes the markers.
     */
    public PointAnnotation selected;


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments == null) throw new IllegalStateException("Arguments required");
        // The title, the optional search params and the hike id list; the id list is used only
        // when there are no params.
        final SelectableOption title = arguments.getParcelable("title_param");
        final SearchParams params = arguments.getParcelable("Search_param");
        final ArrayList<String> hikes = arguments.getStringArrayList("hike_list_param");
        // Scoped to the activity, so these view models and their values outlive this fragment.
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        mapViewModel = (PagingViewModel) provider.get(PagingViewModel.class);
        // LiveData rejects the same observer under a different lifecycle owner. Removing the
        // observer first lets a later call with a new view lifecycle register it again.
        mapViewModel.prefetched.removeObserver(hikesObserver);
        mapViewModel.prefetched.observe(getViewLifecycleOwner(), hikesObserver);
        mapViewModel.responses.removeObserver(titleObserver);
        mapViewModel.responses.observe(getViewLifecycleOwner(), titleObserver);
        mapViewModel.loadedPages.removeObserver(filterObserver);
        mapViewModel.loadedPages.observe(getViewLifecycleOwner(), filterObserver);
        // The title from the arguments is applied only when responses.getValue() is null, so an existing
        // title is kept.
        if (mapViewModel.responses.getValue() == null) {
            mapViewModel.responses.setValue(title);
        }
        HikeResult result;
        // Existing pageRequests take precedence over the arguments. For params with no sort field,
        // "proximity" is chosen when latLng is set and "rating" otherwise; for example, params
        // with a location and no sort become a proximity search.
        if (mapViewModel.pageRequests.getValue() == null) {
            if (params != null) {
                if (params.sortField == null) {
                    if (params.latLng != null) {
                        params.sortField = "proximity";
                    } else {
                        params.sortField = "rating";
                    }
                }
                result = new HikeResult(params);
            } else {
                // Without params, the hike id list from the arguments (possibly null) forms the
                // result.
                result = new HikeResult((List) hikes);
            }
        } else {
            result = (HikeResult) mapViewModel.pageRequests.getValue();
        }
        // This observer watches the loading flag that onClick posts false to.
        searchViewModel = (LoadingViewModel) provider.get(LoadingViewModel.class);
        searchViewModel.loading.observe(getViewLifecycleOwner(), new MapObserver(this, 3));
        ((View) mapBinding.searchHereButton).setOnClickListener(this);
        // Loader choice, in order: prefetched data uses CallbackAdapter, search params use
        // FilteredLoader (18), otherwise FilteredLoader (17) with the hike ids, or an empty list
        // when there are none.
        if (mapViewModel.prefetched.getValue() != null) {
            currentLoader = new CallbackAdapter(this);
        } else if (result != null && result.searchParams != null) {
            currentLoader = new FilteredLoader(this, result.searchParams, 18);
        } else {
            List hikeIds = result != null ? result.hikes : null;
            if (hikeIds == null) {
                hikeIds = new ArrayList<>();
            }
            currentLoader = new FilteredLoader(this, hikeIds, 17);
        }
        currentLoader.load();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        HikeUtils.requireImplementation(MapHost.class, context);
        mapHost = (MapHost) context;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater mi) {
        // Clearing first leaves only this fragment's items in the menu.
        menu.clear();
        mi.inflate(R.menu.hike_map_fragment, menu);
    }

    @Override
    public final void onDetach() {
        // The loader and host are cleared before super.onDetach(). Both are null from here on.
        currentLoader = null;
        mapHost = null;
        super.onDetach();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The layers sheet is opened from the map's menu.
        if (item.getItemId() == R.id.menu_map_layers) {
            new MapLayersFragment().show(getChildFragmentManager(), "MapLayers");
            return true;
        }
        if (item.getItemId() == R.id.menu_show_list) {
            final Bundle arguments = getArguments();
            // The list is shown only when arguments and the activity are both non-null. The item
            // still counts as handled either way.
            if (arguments != null && getActivity() != null) {
                mapHost.showList(arguments);
                Analytics.trackEvent(AnalyticsEvent.HIKES_LIST, 3);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setHasOptionsMenu(true);
        // The location set-up runs before the binding is built. The move listener attaches to
        // mapViews.mapView.
        requestLocationPermission();
        mapBinding = new HikeMapBinding(view);
        ((GesturesPlugin) ((MapView) mapViews.mapView).getPlugin("MAPBOX_GESTURES_PLUGIN_ID"))
                .addOnMoveListener(new MapMoveListener(this));
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.searchHere) {
            searchViewModel.loading.postValue(Boolean.FALSE);
            AnnotationManagerImpl manager = annotationManager;
            // Markers are removed only when both the map views and the manager exist.
            // pointAnnotations is cleared with them so that old ids no longer lead to hikes.
            if (mapViews != null && manager != null) {
                manager.deleteAll();
                ((MapView) mapViews.mapView).getViewAnnotationManager().removeAllViewAnnotations();
                pointAnnotations.clear();
                selected = null;
            }
            setLoading(true);
            // The params held in pageRequests are reused and changed in place, so the other
            // filters carry over; a new SearchParams is used when there are none.
            HikeResult result = (HikeResult) mapViewModel.pageRequests.getValue();
            SearchParams params = result != null ? result.searchParams : null;
            if (params == null) {
                params = new SearchParams();
            }
            Point center = ((MapView) mapViews.mapView).getMapboxMap().getCameraState().getCenter();
            // The camera centre becomes the search point, stored as latitude then longitude.
            params.latLng = new double[]{center.latitude(), center.longitude()};
            params.sortField = null;
            // Whatever the reused params held, the search ends sorted by "proximity" with
            // minRating 0.5.
            params.minRating = 0.5f;
            params.sortField = "proximity";
            FilteredLoader loader = new FilteredLoader(this, params, 18);
            // The old loader is cancelled before the new one replaces it and starts.
            currentLoader.cancel();
            currentLoader = loader;
            currentLoader.load();
            SelectableOption title = (SelectableOption) mapViewModel.responses.getValue();
            if (title == null) {
                title = new SelectableOption();
            }
            // The existing title option is reused when there is one, with its text cleared and its
            // value emptied. setValue then notifies the responses observers, titleObserver among
            // them.
            title.text = null;
            title.value = "";
            mapViewModel.responses.setValue(title);
            // The new centre is published as a (latitude, longitude) pair.
            mapViewModel.resetRequests.setValue(Pair.create(center.latitude(), center.longitude()));
        }
    }

    public final void refreshList(boolean cameraMoved) {
        // Cancels the current loader. Markers are drawn only when the prefetched resource holds a
        // non-empty hike list, and the camera is fitted to them only when cameraMoved is false.
        currentLoader.cancel();
        ArrayList hikes = null;
        // Both the resource and its data must be present; the data is read as HikeListData.
        if (mapViewModel.prefetched.getValue() != null && ((Resource) mapViewModel.prefetched.getValue()).data != null) {
            HikeListData data = (HikeListData) ((Resource) mapViewModel.prefetched.getValue()).data;
            hikes = data.hikes;
        }
        if (!HikeUtils.isNullOrEmpty(hikes)) {
            showHikeMarkers(hikes);
            if (!cameraMoved) {
                fitCameraToAnnotations();
            }
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.hike_search_map;
    }

    @Override
    public final String getMapTag() {
        return "HikeMap";
    }

    /** Markers of the hikes loaded so far, once the style (and so the annotation manager) exists. */
    @Override
    public final void onMapStyleLoaded(MapSettingsResponse tileSource, Style style, boolean cameraMoved) {
        annotationManager.addClickListener(this);
        refreshList(cameraMoved);
    }

    /**
     * Shows or hides the map progress view; does nothing when the fragment has no view.
     */
    public final void setLoading(boolean loading) {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.progressMap).setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /** One marker per hike with a location; the markers replace the previous ones. */
    public final void showHikeMarkers(List hikes) {
        // Nothing is drawn before the annotation manager exists. onMapStyleLoaded reaches here
        // again through refreshList once it does.
        if (annotationManager == null) return;
        annotationManager.deleteAll();
        pointAnnotations.clear();
        // Null hikes and hikes without coordinates get no marker. Every marker uses the
        // "SELECTED_ICON" image, and Point.fromLngLat takes longitude first.
        for (Object item : hikes) {
            HikeSearchResult hike = (HikeSearchResult) item;
            Region location = hike != null ? hike.getLocation() : null;
            if (location != null && location.hasCoordinates()) {
                PointAnnotation annotation = annotationManager.create(new PointAnnotationOptions()
                        .withPoint(Point.fromLngLat(location.getLongitude(), location.getLatitude())).withIconImage("SELECTED_ICON"));
                // Keyed by annotation id, which is the lookup that onAnnotationClick uses.
                pointAnnotations.put(annotation.getId(), hike);
            }
        }
    }

    /** A tap selects the marker (and unselects the others), then opens the hike. */
    @Override
    public final boolean onAnnotationClick(PointAnnotation annotation) {
        selected = annotation;
        // Each other annotation that reports itself selected is passed to selectAnnotation before
        // the tapped one is selected.
        annotationManager.getAnnotations().forEach(new AnnotationSelectListener(this, annotation));
        annotationManager.selectAnnotation(annotation);
        HikeSearchResult hike = pointAnnotations.get(annotation.getId());
        // The hike is reported only when the marker is in the map and the activity implements
        // HikeSelectionListener. The click is consumed either way.
        if (hike != null && getActivity() instanceof HikeSelectionListener) {
            ((HikeSelectionListener) getActivity()).onHikeSelected(hike);
        }
        return true;
    }

}
