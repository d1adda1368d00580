package com.mapbox.common.location.compat;

import android.location.Location;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;

import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

import app.backpack.sync.HikeUtils;
import app.hikes.ui.HikeListFragment;
import app.hikes.ui.RecommenderFragment;
import app.hikes.ui.RegistrationFragment;
import app.network.WtaApi;
import app.report.AppHelper;
import app.tasks.TaskRunnable;
import app.util.StringUtils;
import app.viewmodel.AccountViewModel;
import app.viewmodel.RecommenderViewModel;

import org.oblarel.MainActivity;
import org.oblarel.RegisterActivity;
import org.oblarel.WTAApplication;
import org.oblarel.bookmarks.SessionStore;
import org.oblarel.fragment.HomeFragment;
import org.oblarel.fragment.RecentHikesFragment;

import report.PageLoader;
import result.Resource;

/**
 * Dispatches to one of several callbacks, selected by {@link #i}, using the captured value
 * {@link #j}. 1, 2: location listeners of HikeListFragment (2 is also HomeFragment's failure
 * listener); 3: RecommenderFragment location; 20, 24: tab reselect of MainActivity and
 * RecentHikesFragment; 21: holder of a SearchView; 23: HomeFragment permission result; 25:
 * registration result; 26-29: switchMap functions of AccountViewModel, PagingViewModel,
 * RecommenderViewModel and RegistrationViewModel.
 */
public final class a_2 implements OnSuccessListener, OnFailureListener,
        NavigationBarView.OnItemReselectedListener, ActivityResultCallback, Observer, Function1 {
    public final int i;
    public final Object j;

    public a_2(int id, Object target) {
        this.i = id;
        this.j = target;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        switch (this.i) {
            case 2: {
                // The last known location is handed to the list's data source (proximity sort).
                HikeListFragment fragment = (HikeListFragment) this.j;
                fragment.dataSource.setCurrentLocation((Location) obj);
                return;
            }
            default: {
                // Recommendations are requested for the location; a null location asks without
                // one.
                RecommenderFragment fragment = (RecommenderFragment) this.j;
                fragment.viewModel.requests.setValue((Location) obj);
                return;
            }
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception e) {
        switch (this.i) {
            case 1: {
                HikeListFragment fragment = (HikeListFragment) this.j;
                fragment.dataSource.setLocationError(e);
                return;
            }
            default: {
                HomeFragment fragment = (HomeFragment) this.j;
                HikeUtils.showLocationError(fragment.getView());
                return;
            }
        }
    }

    @Override // NavigationBarView.OnItemReselectedListener
    public void onNavigationItemReselected(MenuItem item) {
        switch (this.i) {
            case 20: {
                // Reselecting a tab is passed on to the listener the shown tab registered.
                MainActivity activity = (MainActivity) this.j;
                if (activity.navListener != null) {
                    activity.navListener.onNavigationItemReselected(item);
                }
                return;
            }
            default: {
                // Reselecting scrolls the list to the top. Skipped when the fragment has no view.
                RecentHikesFragment fragment = (RecentHikesFragment) this.j;
                if (fragment.getView() == null) {
                    return;
                }
                fragment.getListView().smoothScrollToPosition(0);
                return;
            }
        }
    }

    @Override // ActivityResultCallback, kind 23
    public void onActivityResult(Object result) {
        HomeFragment fragment = (HomeFragment) this.j;
        // A grant retries the location search; a denial shows the location error.
        if (StringUtils.allGranted((Map<String, Boolean>) result)) {
            fragment.requestLocation();
        } else {
            HikeUtils.showLocationError(fragment.getView());
        }
    }

    @Override // androidx.lifecycle.Observer, kind 25
    public void onChanged(Object obj) {
        RegistrationFragment fragment = (RegistrationFragment) this.j;
        Resource resource = (Resource) obj;
        fragment.requestPending = false;
        fragment.setProgressVisible(false);
        if (resource != null && resource.error == null) {
            // Registered: the host shows the login page with the new account's email.
            RegisterActivity activity = (RegisterActivity) fragment.listener;
            if (activity != null) {
                activity.handler.post(new TaskRunnable(activity, 22, resource.data));
            }
            return;
        }
        View view = fragment.getView();
        if (view != null) {
            Exception error = resource != null ? resource.error : null;
            Snackbar.make(view, HikeUtils.errorMessage(WTAApplication.instance, error),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    @Override // kotlin.jvm.functions.Function1 (Transformations.switchMap)
    public Object invoke(Object obj) {
        switch (this.i) {
            case 26: {
                // The logoutState of AccountViewModel: the session task of the shared AppHelper.
                AccountViewModel viewModel = (AccountViewModel) this.j;
                return viewModel.sessionRepo.logout();
            }
            case 27: {
                // A new map center starts paging again from the first page.
                PageLoader pageLoader = (PageLoader) this.j;
                pageLoader.pageIndex = 0;
                MutableLiveData center = new MutableLiveData();
                center.setValue(obj);
                return center;
            }
            case 28: {
                // Loads hike recommendations for the location on the view model's executor.
                RecommenderViewModel viewModel = (RecommenderViewModel) this.j;
                Location location = (Location) obj;
                MutableLiveData results = new MutableLiveData();
                viewModel.executor.execute(() -> {
                    Resource resource = new Resource();
                    try {
                        resource.data = WtaApi.getHikeRecommendations(WTAApplication.instance,
                                location, SessionStore.INSTANCE.getAuthToken());
                    } catch (Exception e) {
                        resource.error = e;
                    }
                    results.postValue(resource);
                });
                return results;
            }
            default: {
                // Registers the profile on the AppHelper's executor (TaskRunnable kind 25).
                AppHelper appHelper = (AppHelper) this.j;
                MutableLiveData results = new MutableLiveData();
                ((Executor) appHelper.target).execute(new TaskRunnable(obj, 25, results));
                return results;
            }
        }
    }
}
