package app.hikes.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import app.hikes.HikeListAdapter;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.PermissionRationale;
import common.IndexedCallback;
import compat.PermissionCompat;
import compat.PermissionCompatApi23;
import contract.RequestPermissionsContract;
import lifecycle.IdListDataSource;
import lifecycle.ViewModelProvider;
import location.StringUtils;
import navigation.MapHost;
import app.backpack.sync.HikeUtils;
import app.viewmodel.PagingViewModel;

import com.google.android.gms.location.FusedLocationProviderClient;

import java.util.ArrayList;
import java.util.List;

import org.oblarel.data.HikeListQuery;
import org.oblarel.data.HikeSearchResult;
import org.oblarel.data.ImageUrlStyle;
import org.oblarel.data.SearchParams;
import org.oblarel.data.SelectableOption;

/**
 * Lists hikes from either search parameters or a fixed list of hike ids, in pages of 25.
 */
public class HikeListFragment
        extends CommentsFragmentBase
        implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public static final int DEFAULT_STATE;
    public int page;
    public PagingViewModel viewModel;
    public HikeSelectionListener itemSelectListener;
    public MapHost mapNavigator;
    public androidx.activity.result.e_2 permissionLauncher;
    public FusedLocationProviderClient locationClient;
    public LoadingFooter footer;
    public HikeListAdapter adapter;
    public boolean initialLoadStarted;
    public HikeDataSource dataSource;
    public boolean scrollToTopPending;
    public boolean loadingMore;
    /**
     * reset() sets this back to 25, so change both together.
     */
    public int pageSize = 25;
    public boolean hasMore = true;
    /**
     * The int picks the observer's role. 0–3 are used here, and 4 is used for the permission
     * result in G.
     */
    public final HikeListObserver hikesObserver = new HikeListObserver(this, 0);
    public final HikeListObserver loadStateObserver = new HikeListObserver(this, 1);
    public final HikeListObserver titleObserver = new HikeListObserver(this, 2);
    public final HikeListObserver queryObserver = new HikeListObserver(this, 3);
    public final IndexedCallback callback = new IndexedCallback(7, this);

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Returns paging to page 0, size 25, with more pages expected. The scroll to the top waits for
     * R when no list view exists yet, or when asking for it throws.
     */
    public static void reset(HikeListFragment fragment) {
        HikeListAdapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.setItems(null);
            try {
                fragment.scrollToTopPending = fragment.getListView() == null;
            } catch (IllegalStateException e) {
                fragment.scrollToTopPending = true;
            }
        }
        fragment.updateFooter(false);
        fragment.viewModel.clear();
        fragment.loadingMore = false;
        fragment.page = 0;
        fragment.pageSize = 25;
        fragment.hasMore = true;
    }

    @Override
    public final void C() {
        N = true;
        Bundle arguments = n;
        if (arguments == null) {
            // The fragment cannot build a query without arguments.
            throw new IllegalStateException("Arguments required");
        }
        SelectableOption title = (SelectableOption) arguments.getParcelable("title_param");
        // Each argument key must match the exact casing the caller used when putting it.
        SearchParams searchParams = (SearchParams) n.getParcelable("Search_param");
        ArrayList<String> hikeIds = n.getStringArrayList("hike_list_param");
        viewModel = (PagingViewModel) new ViewModelProvider((androidx.lifecycle.a1_2) j()).get(PagingViewModel.class);
        viewModel.hikes.i(hikesObserver);
        viewModel.hikes.e(w(), hikesObserver);
        viewModel.loadState.i(loadStateObserver);
        viewModel.loadState.e(w(), loadStateObserver);
        viewModel.title.i(titleObserver);
        viewModel.title.e(w(), titleObserver);
        viewModel.query.i(queryObserver);
        viewModel.query.e(w(), queryObserver);
        // The arguments seed the title and query only while the view model holds null for them.
        // Otherwise the stored query is reused.
        if (viewModel.title.d() == null) {
            viewModel.title.j(title);
        }
        HikeListQuery query;
        if (viewModel.query.d() == null) {
            // Search parameters take precedence over hike ids when both are present.
            if (searchParams != null) {
                // Default sort: by distance when a location is given, else by rating
                if (searchParams.sortBy == null) {
                    if (searchParams.location != null) {
                        searchParams.sortBy = "proximity";
                    } else {
                        searchParams.sortBy = "rating";
                    }
                }
                query = new HikeListQuery(searchParams);
            } else {
                query = new HikeListQuery(hikeIds);
            }
        } else {
            query = (HikeListQuery) viewModel.query.d();
        }
        SearchParams querySearchParams;
        HikeDataSource source;
        // A query with search parameters pages through search results. Anything else lists ids,
        // falling back to an empty list when the query or its ids are null.
        if (query != null && (querySearchParams = query.searchParams) != null) {
            source = new SearchDataSource(this, querySearchParams);
        } else {
            List ids;
            if (query == null || (ids = query.hikeIds) == null) {
                ids = new ArrayList<>();
            }
            source = new IdListDataSource(this, ids);
        }
        dataSource = source;
        source.init();
        // The adapter is created in G, so G must run before this method. An empty adapter starts a
        // fresh load with the list hidden. Existing items resume instead.
        if (adapter.isEmpty()) {
            setListShown(false, true);
            updateFooter(false);
            initialLoadStarted = true;
            dataSource.start();
        } else {
            updateFooter(true);
            dataSource.resume();
        }
    }

    @Override
    public final void F(Context context) {
        super.F(context);
        // The host context must implement both HikeSelectionListener and MapHost.
        HikeUtils.checkInstanceOf(HikeSelectionListener.class, context);
        itemSelectListener = (HikeSelectionListener) context;
        HikeUtils.checkInstanceOf(MapHost.class, context);
        mapNavigator = (MapHost) context;
    }

    @Override
    public final void G(Bundle bundle) {
        super.G(bundle);
        h0();
        i0();
        ArrayList<String> hikeIds = n.getStringArrayList("hike_list_param");
        // With no fixed id list the v2 image style is used. With ids, v1 is used.
        adapter = new HikeListAdapter(j(), HikeUtils.isNullOrEmpty(hikeIds) ? ImageUrlStyle.v2 : ImageUrlStyle.v1);
        RequestPermissionsContract contract = new RequestPermissionsContract();
        permissionLauncher = Z(new HikeListObserver(this, 4), contract);
        androidx.fragment.app.a0_2 activity = j();
        locationClient = new FusedLocationProviderClient(activity);
    }

    @Override
    public final void H(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(org.oblarel.R.menu.hike_list_fragment, menu);
    }

    @Override
    public final void K() {
        // With footer null, updateFooter does nothing after this point.
        footer = null;
        dataSource.release();
        super.K();
    }

    @Override
    public final void L() {
        // Clearing dataSource also makes updateFooter do nothing.
        dataSource = null;
        mapNavigator = null;
        itemSelectListener = null;
        N = true;
    }

    @Override
    public final boolean O(MenuItem item) {
        if (item.getItemId() == org.oblarel.R.id.menu_show_map) {
            Bundle arguments = n;
            // The map is shown only when arguments exist, but the menu item counts as handled
            // either way.
            if (arguments != null) {
                mapNavigator.showMap(arguments);
                Analytics.log(AnalyticsEvent.HIKES_LIST, 2);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void R() {
        N = true;
        adapter.notifyDataSetChanged();
        // Performs the scroll to the top that reset() deferred.
        if (scrollToTopPending) {
            scrollToTopPending = false;
            getListView().setSelection(0);
        }
    }

    @Override
    public final void T() {
        N = true;
        Analytics.logScreen(j(), "HikeList");
    }

    @Override
    public final void V(View view, Bundle bundle) {
        ensureList();
        footer = new LoadingFooter(view, 1);
        setListAdapter(adapter);
        setEmptyText(t(org.oblarel.R.string.hike_list_empty_text));
        setEmptyAction(null);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView view, View itemView, int position, long id) {
        HikeSearchResult item = (HikeSearchResult) view.getAdapter().getItem(position);
        // A null item at the clicked position is ignored.
        if (item != null) {
            itemSelectListener.onHikeSelected(item);
            Analytics.log(AnalyticsEvent.HIKES_LIST, 9);
        }
    }

    /**
     * Without location permission this shows the rationale or launches the request, and no
     * location is read. With permission it reads the last known location.
     */
    public final void requestLocation() {
        if (!StringUtils.hasLocationPermission(o())) {
            androidx.activity.result.e_2 permissionLauncher = this.permissionLauncher;
            PermissionRationale rationale = new PermissionRationale(this, 0, permissionLauncher);
            String[] permissions = StringUtils.LOCATION_PERMISSIONS;
            // Show the rationale if the system asks for it on any of the permissions
            boolean showRationale = false;
            // The bound of 2 assumes LOCATION_PERMISSIONS holds at least two entries.
            for (int index = 0; index < 2; index++) {
                String permission = permissions[index];
                androidx.fragment.app.z_2 host = B;
                boolean shouldShow;
                if (host != null) {
                    Object lock = PermissionCompat.LOCK;
                    // Runtime permission rationales exist only from API 23, so older releases
                    // never show one.
                    if (Build.VERSION.SDK_INT >= 23) {
                        shouldShow = PermissionCompatApi23.shouldShowRationale(host.u, permission);
                    } else {
                        shouldShow = false;
                    }
                } else {
                    shouldShow = false;
                }
                showRationale |= shouldShow;
            }
            if (showRationale) {
                rationale.run();
            } else {
                permissionLauncher.a(permissions);
            }
            return;
        }
        this.locationClient.getLastLocation().addOnSuccessListener(new com.mapbox.common.location.compat.a_2(2, this))
                .addOnFailureListener(new com.mapbox.common.location.compat.a_2(1, this));
    }

    /**
     * The progress view is VISIBLE (0) only when asked for and the source can load more. Otherwise
     * it is GONE (8). Nothing happens if footer or dataSource is null.
     */
    public final void updateFooter(boolean visible) {
        if (footer != null) {
            HikeDataSource dataSource = this.dataSource;
            if (dataSource != null) {
                if (dataSource.canLoadMore()) {
                    if (visible) {
                        footer.progressView.setVisibility(0);
                    } else {
                        footer.progressView.setVisibility(8);
                    }
                } else {
                    footer.progressView.setVisibility(8);
                }
            }
        }
    }

    @Override
    public final int getLayoutResId() {
        return org.oblarel.R.layout.hike_list;
    }

    @Override
    public final void onClick(View view) {}
}
