package app.hikes.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import app.backpack.sync.HikeUtils;
import app.network.AnalyticsBridge;
import app.viewmodel.LoadingViewModel;
import app.viewmodel.PagingViewModel;
import com.google.android.gms.internal.measurement.l3_2;
import com.mapbox.geojson.Point;
import com.mapbox.maps.MapView;
import com.mapbox.maps.plugin.annotation.AnnotationManagerImpl;
import com.mapbox.maps.plugin.gestures.GesturesPlugin;
import host.MapHost;
import listing.HikeListData;
import mapui.HikeMapBinding;
import org.oblarel.R;
import org.oblarel.data.HikeResult;
import org.oblarel.data.SearchParams;
import org.oblarel.data.SelectableOption;
import resource.Resource;
import support.FilteredLoader;
import support.ViewModelProvider;
import tools.Analytics;
import tools.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Map of hike results. The three observers are fields, so the same instances are passed to both
 * i() and e() below.
 */
public class HikeMapFragment extends MapFragmentBase implements View.OnClickListener {
    public final MapObserver mapObserver = new MapObserver(this, 0);
    public final MapObserver pointsObserver = new MapObserver(this, 1);
    public final MapObserver filterObserver = new MapObserver(this, 2);

    public HikeMapBinding mapBinding;
    public PagingViewModel mapViewModel;
    public LoadingViewModel searchViewModel;
    public ResultsLoader currentLoader;
    public MapHost mapHost;
    public boolean isSearchActive;


    @Override
    public final void C() {
        N = true;
        final Bundle arguments = n;
        if (arguments == null) throw new IllegalStateException("Arguments required");
        final SelectableOption title = arguments.getParcelable("title_param");
        final SearchParams params = arguments.getParcelable("Search_param");
        final ArrayList<String> hikes = arguments.getStringArrayList("hike_list_param");
        ViewModelProvider provider = new ViewModelProvider((androidx.lifecycle.a1_2) j());
        mapViewModel = (PagingViewModel) provider.get(PagingViewModel.class);
        mapViewModel.prefetched.i(mapObserver);
        mapViewModel.prefetched.e(w(), mapObserver);
        mapViewModel.responses.i(pointsObserver);
        mapViewModel.responses.e(w(), pointsObserver);
        mapViewModel.loadedPages.i(filterObserver);
        mapViewModel.loadedPages.e(w(), filterObserver);
        // The title from the arguments is applied only when responses.d() is null, so an existing
        // title is kept.
        if (mapViewModel.responses.d() == null) {
            mapViewModel.responses.j(title);
        }
        HikeResult result;
        // Page requests already in the view model take priority over the arguments. Without them,
        // search params take priority over the hike list.
        if (mapViewModel.pageRequests.d() == null) {
            if (params != null) {
                // A missing region defaults to "proximity" when a location is set, otherwise to
                // "rating". This changes the params object read from the arguments.
                if (params.region == null) {
                    if (params.latLng != null) {
                        params.region = "proximity";
                    } else {
                        params.region = "rating";
                    }
                }
                result = new HikeResult(params);
            } else {
                result = new HikeResult(hikes);
            }
        } else {
            result = (HikeResult) mapViewModel.pageRequests.d();
        }
        searchViewModel = (LoadingViewModel) provider.get(LoadingViewModel.class);
        searchViewModel.loading.e(w(), new MapObserver(this, 3));
        ((View) mapBinding.searchHereButton).setOnClickListener(this);
        // Loader choice, in order: prefetched data uses AnalyticsBridge, search params use
        // FilteredLoader (18), otherwise l3_2 (17) with the hike ids, or an empty list when there
        // are none.
        if (mapViewModel.prefetched.d() != null) {
            currentLoader = new AnalyticsBridge(this);
        } else if (result != null && result.searchParams != null) {
            currentLoader = new FilteredLoader(this, result.searchParams, 18);
        } else {
            List hikeNames = result != null ? result.hikeIds : null;
            if (hikeNames == null) {
                hikeNames = new ArrayList<>();
            }
            currentLoader = new l3_2(this, hikeNames, 17);
        }
        currentLoader.load();
    }

    @Override
    public final void F(Context context) {
        super.F(context);
        HikeUtils.requireImplementation(MapHost.class, context);
        mapHost = (MapHost) context;
    }

    @Override
    public final void H(Menu menu, MenuInflater mi) {
        menu.clear();
        mi.inflate(R.menu.hike_map_fragment, menu);
    }

    @Override
    public final void L() {
        // The loader and host are cleared before super.L(). Both are null from here on.
        currentLoader = null;
        mapHost = null;
        super.L();
    }

    @Override
    public final boolean O(MenuItem item) {
        if (item.getItemId() == R.id.menu_show_list) {
            final Bundle arguments = n;
            // The list is shown only when arguments and A are both non-null. The item still counts
            // as handled either way.
            if (arguments != null && A != null) {
                mapHost.showList(arguments);
                Analytics.trackEvent(AnalyticsEvent.HIKES_LIST, 3);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void V(View view, Bundle bundle) {
        super.V(view, bundle);
        // setupMap runs before the binding is built. The move listener attaches to
        // otherViews.mapView.
        setupMap();
        mapBinding = new HikeMapBinding(view);
        ((GesturesPlugin) ((MapView) otherViews.mapView).getPlugin("MAPBOX_GESTURES_PLUGIN_ID"))
                .addOnMoveListener(new MapMoveListener(this));
    }

    @Override
    public final void onClick(View v) {
        // "Search here" clears the markers and selection, then runs a proximity search around the
        // camera center.
        if (v.getId() == R.id.searchHere) {
            searchViewModel.loading.k(Boolean.FALSE);
            AnnotationManagerImpl manager = annotationManager;
            // Markers are cleared only when both the map state and the annotation manager exist.
            if (mapViewState != null && manager != null) {
                manager.deleteAll();
                ((MapView) mapViewState.mapView).getViewAnnotationManager().removeAllViewAnnotations();
                pointAnnotations.clear();
                selectionState.selected = null;
            }
            setLoading(true);
            HikeResult result = (HikeResult) mapViewModel.pageRequests.d();
            SearchParams params = result != null ? result.searchParams : null;
            // Current search params are reused when present and changed in place. Otherwise a new
            // SearchParams is used.
            if (params == null) {
                params = new SearchParams();
            }
            Point center = ((MapView) otherViews.mapView).getMapboxMap().getCameraState().getCenter();
            // For example, a center at 47.6, -122.3 gives latLng {47.6, -122.3}. The sort is
            // cleared, minimum rating becomes 0.5 and region becomes "proximity".
            params.latLng = new double[]{center.latitude(), center.longitude()};
            params.sortField = null;
            params.minRating = 0.5f;
            params.region = "proximity";
            FilteredLoader loader = new FilteredLoader(this, params, 18);
            currentLoader = loader;
            loader.cancel();
            currentLoader.load();
            SelectableOption title = (SelectableOption) mapViewModel.responses.d();
            if (title == null) {
                title = new SelectableOption();
            }
            // The title is blanked (text null, value empty) and republished. The center is posted
            // to resetRequests as a (latitude, longitude) pair.
            title.text = null;
            title.value = "";
            mapViewModel.responses.j(title);
            mapViewModel.resetRequests.j(Pair.create(center.latitude(), center.longitude()));
        }
    }

    @Override
    public final void refreshList(boolean bounds) {
        // Cancels the current loader. Markers are drawn only when the prefetched resource holds a
        // non-empty hike list, and the camera is fitted to them only when bounds is false.
        currentLoader.cancel();
        ArrayList hikes = null;
        if (mapViewModel.prefetched.d() != null && ((Resource) mapViewModel.prefetched.d()).data != null) {
            HikeListData data = (HikeListData) ((Resource) mapViewModel.prefetched.d()).data;
            hikes = data.hikes;
        }
        if (!HikeUtils.isNullOrEmpty(hikes)) {
            showHikeMarkers(hikes);
            if (!bounds) {
                fitCameraToAnnotations();
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.hike_search_map;
    }

    @Override
    public final String getAnalyticsName() {
        return "HikeMap";
    }

}
