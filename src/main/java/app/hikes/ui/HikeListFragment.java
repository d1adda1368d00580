/*
 * Shows a paged list of hikes, fed either by search parameters or by a fixed list of hike ids from
 * the fragment arguments. onCreate builds the adapter and the permission launcher, onViewCreated
 * attaches the list and its footer, and onActivityCreated binds four observers to an
 * activity-scoped PagingViewModel and starts the first page through a ListPaginator. The paging
 * counters, the footer and a deferred scroll to the top are shared state that reset and the
 * lifecycle methods update. A tapped item goes to the host activity, and requestLocation asks for
 * location permission before reading the last known location.
 */
package app.hikes.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import app.hikes.HikeListAdapter;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.PermissionRequest;
import compat.PermissionCompat;
import common.IndexedCallback;
import app.util.StringUtils;
import app.base.MapHost;
import app.backpack.sync.HikeUtils;
import app.viewmodel.PagingViewModel;

import com.google.android.gms.location.FusedLocationProviderClient;

import java.util.ArrayList;
import java.util.List;

import org.oblarel.data.HikeResult;
import org.oblarel.data.HikeSearchResult;
import org.oblarel.data.ImageUrlStyle;
import org.oblarel.data.SearchParams;
import org.oblarel.data.SelectableOption;

public class HikeListFragment
        extends CommentsFragmentBase
        implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Set to 0 in the static block below instead of at its declaration.
     */
    public static final int DEFAULT_STATE;
    /**
     * Current page counter; reset puts it back to 0.
     */
    public int page;
    public PagingViewModel viewModel;
    public HikeSelectionListener itemSelectListener;
    public MapHost mapNavigator;
    public ActivityResultLauncher<String[]> permissionLauncher;
    public FusedLocationProviderClient locationClient;
    public ListFooterHolder footer;
    public HikeListAdapter adapter;
    /**
     * Set when onActivityCreated starts the first load on an empty adapter; nothing in this class
     * clears it.
     */
    public boolean initialLoadStarted;
    public ListPaginator dataSource;
    /**
     * Set by reset when the list cannot be scrolled yet, and cleared by onResume once it has
     * scrolled to position 0.
     */
    public boolean scrollToTopPending;
    public boolean loadingMore;
    /**
     * Number of items per page; reset restores 25 whatever it was changed to.
     */
    public int pageSize = 25;
    /**
     * Starts true, and reset sets it back to true.
     */
    public boolean hasMore = true;
    public boolean isRefreshing;
    /**
     * The int picks the observer's role. 0–3 are used here, and 4 is used for the permission
     * result in onCreate.
     */
    public final HikeListCallback hikesObserver = new HikeListCallback(this, 0);
    public final HikeListCallback loadStateObserver = new HikeListCallback(this, 1);
    public final HikeListCallback titleObserver = new HikeListCallback(this, 2);
    public final HikeListCallback queryObserver = new HikeListCallback(this, 3);
    public final IndexedCallback retryListener = new IndexedCallback(7, this);

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Returns paging to page 0, size 25, with more pages expected. The scroll to the top waits for
     * onResume when no list view exists yet, or when asking for it throws.
     */
    public static void reset(HikeListFragment fragment) {
        HikeListAdapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.setHikes(null);
            try {
                fragment.scrollToTopPending = fragment.getListView() == null;
                if (!fragment.scrollToTopPending) {
                    fragment.getListView().setSelection(0);
                }
            } catch (IllegalStateException e) {
                fragment.scrollToTopPending = true;
            }
        }
        // With false, updateFooter hides the loading view whenever both a footer and a data source
        // exist.
        fragment.updateFooter(false);
        fragment.viewModel.resetPaging();
        fragment.loadingMore = false;
        fragment.page = 0;
        fragment.pageSize = 25;
        fragment.hasMore = true;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments there is neither a query nor an id list to show, so the fragment stops
        // with an exception.
        if (arguments == null) {
            throw new IllegalStateException("Arguments required");
        }
        SelectableOption title = (SelectableOption) arguments.getParcelable("title_param");
        SearchParams searchParams = (SearchParams) arguments.getParcelable("Search_param");
        ArrayList<String> hikeIds = arguments.getStringArrayList("hike_list_param");
        // The view model is scoped to the activity, so its LiveData values outlive this fragment's
        // view and are read back below when the fragment is recreated.
        viewModel = (PagingViewModel) new ViewModelProvider(requireActivity()).get(PagingViewModel.class);
        // Each observer is removed before it is added again, so a repeated call leaves it attached
        // only once and bound to the current view lifecycle owner.
        viewModel.pages.removeObserver(hikesObserver);
        viewModel.pages.observe(getViewLifecycleOwner(), hikesObserver);
        viewModel.prefetched.removeObserver(loadStateObserver);
        viewModel.prefetched.observe(getViewLifecycleOwner(), loadStateObserver);
        viewModel.responses.removeObserver(titleObserver);
        viewModel.responses.observe(getViewLifecycleOwner(), titleObserver);
        viewModel.pageRequests.removeObserver(queryObserver);
        viewModel.pageRequests.observe(getViewLifecycleOwner(), queryObserver);
        // The title from the arguments is stored only when the view model holds none, so a title
        // kept from an earlier run wins.
        if (viewModel.responses.getValue() == null) {
            viewModel.responses.setValue(title);
        }
        HikeResult query;
        // A query the view model already holds takes precedence over the arguments; a query is
        // built from the arguments only when none exists.
        if (viewModel.pageRequests.getValue() == null) {
            if (searchParams != null) {
                // Default sort: by distance when a location is given, else by rating
                if (searchParams.sortField == null) {
                    // For example, search params with a latLng and no sortField get proximity, and
                    // without a latLng they get rating; a sortField already set is left as is.
                    if (searchParams.latLng != null) {
                        searchParams.sortField = "proximity";
                    } else {
                        searchParams.sortField = "rating";
                    }
                }
                query = new HikeResult(searchParams);
            } else {
                // Without search params the hike id list from the arguments is used, and it may be
                // null here.
                query = new HikeResult((List) hikeIds);
            }
        } else {
            query = (HikeResult) viewModel.pageRequests.getValue();
        }
        SearchParams querySearchParams;
        ListPaginator source;
        // A query with search params pages through search results; otherwise the paginator gets
        // the id list, or an empty list when the query or its ids are null.
        if (query != null && (querySearchParams = query.searchParams) != null) {
            source = new ListPaginator(this, querySearchParams);
        } else {
            List ids;
            if (query == null || (ids = query.hikes) == null) {
                ids = new ArrayList<>();
            }
            source = new ListPaginator(this, ids);
        }
        dataSource = source;
        source.addFooter();
        // The adapter is created in onCreate, so onCreate must run before this method. An empty
        // adapter starts a fresh load with the list hidden. Existing items resume instead.
        if (adapter.isEmpty()) {
            setListShown(false, true);
            updateFooter(false);
            initialLoadStarted = true;
            dataSource.loadPage();
        } else {
            updateFooter(true);
            dataSource.hideFooter();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement both HikeSelectionListener and MapHost, and the casts
        // below throw ClassCastException if it does not.
        HikeUtils.requireImplementation(HikeSelectionListener.class, context);
        itemSelectListener = (HikeSelectionListener) context;
        HikeUtils.requireImplementation(MapHost.class, context);
        mapNavigator = (MapHost) context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        ArrayList<String> hikeIds = getArguments().getStringArrayList("hike_list_param");
        // A null or empty hike id list selects ImageUrlStyle.v2, and a non-empty one selects v1.
        adapter = new HikeListAdapter(requireActivity(), HikeUtils.isNullOrEmpty(hikeIds) ? ImageUrlStyle.v2 : ImageUrlStyle.v1);
        ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
        // registerForActivityResult has to run before the fragment reaches the created state, so
        // the launcher is made here and not later in requestLocation.
        permissionLauncher = registerForActivityResult(contract, new HikeListCallback(this, 4));
        androidx.fragment.app.FragmentActivity activity = requireActivity();
        locationClient = new FusedLocationProviderClient(activity);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so building it again does not add the same items twice.
        menu.clear();
        inflater.inflate(org.oblarel.R.menu.hike_list_fragment, menu);
    }

    @Override
    public final void onDestroyView() {
        // The footer belongs to the view being destroyed; once it is null, updateFooter does
        // nothing until onViewCreated makes a new one.
        footer = null;
        dataSource.releaseFooter();
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        // These references are cleared on detach; updateFooter skips its work while dataSource is
        // null.
        dataSource = null;
        mapNavigator = null;
        itemSelectListener = null;
        super.onDetach();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The item counts as handled even without arguments, and in that case no map opens and
        // nothing is logged.
        if (item.getItemId() == org.oblarel.R.id.menu_show_map) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                mapNavigator.showMap(arguments);
                Analytics.log(AnalyticsEvent.HIKES_LIST, 2);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws every row each time the fragment resumes.
        adapter.notifyDataSetChanged();
        if (scrollToTopPending) {
            scrollToTopPending = false;
            getListView().setSelection(0);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Analytics.trackScreen(requireActivity(), "HikeList");
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // The list is made sure to exist before the adapter, the empty text and the click listener
        // are attached to it.
        ensureList();
        footer = new ListFooterHolder(view, 1);
        setListAdapter(adapter);
        setEmptyText(getString(org.oblarel.R.string.hike_list_empty_text));
        setEmptyAction(null);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView view, View itemView, int position, long id) {
        // The item at the tapped position is passed to the host only when it is not null, and only
        // such taps are logged.
        HikeSearchResult item = (HikeSearchResult) view.getAdapter().getItem(position);
        if (item != null) {
            itemSelectListener.onHikeSelected(item);
            Analytics.log(AnalyticsEvent.HIKES_LIST, 9);
        }
    }

    /**
     * Without location permission, this shows the rationale or launches the permission request and
     * then returns; with permission, it asks the fused client for the last known location and
     * attaches a success listener and a failure listener.
     */
    public final void requestLocation() {
        if (!StringUtils.hasLocationPermission(requireContext())) {
            ActivityResultLauncher<String[]> permissionLauncher = this.permissionLauncher;
            PermissionRequest rationale = new PermissionRequest(this, 0, permissionLauncher);
            String[] permissions = StringUtils.LOCATION_PERMISSIONS;
            // Show the rationale if the system asks for it on any of the permissions
            boolean showRationale = false;
            // Only the first two entries of LOCATION_PERMISSIONS are checked, and a fragment with
            // no host or an API level below 23 counts as no rationale. For example, false for the
            // first entry and true for the second still ends with showRationale true.
            for (int index = 0; index < 2; index++) {
                String permission = permissions[index];
                Object host = getHost();
                boolean shouldShow;
                if (host != null) {
                    Object lock = PermissionCompat.LOCK;
                    if (Build.VERSION.SDK_INT >= 23) {
                        shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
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
                permissionLauncher.launch(permissions);
            }
            return;
        }
        this.locationClient.getLastLocation().addOnSuccessListener(new com.mapbox.common.location.compat.a_2(2, this))
                .addOnFailureListener(new com.mapbox.common.location.compat.a_2(1, this));
    }

    /**
     * Visibility 0 is View.VISIBLE and 8 is View.GONE. The loading view shows only when visible is
     * true and the paginator can load more, so visible true with no more pages still hides it.
     * Nothing changes while footer or dataSource is null.
     */
    public final void updateFooter(boolean visible) {
        if (footer != null) {
            ListPaginator dataSource = this.dataSource;
            if (dataSource != null) {
                if (dataSource.canLoadMore()) {
                    if (visible) {
                        footer.loadingView.setVisibility(0);
                    } else {
                        footer.loadingView.setVisibility(8);
                    }
                } else {
                    footer.loadingView.setVisibility(8);
                }
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return org.oblarel.R.layout.hike_list;
    }

    @Override
    public final void onClick(View view) {}
}
