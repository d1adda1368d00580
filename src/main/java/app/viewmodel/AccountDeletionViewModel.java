/*
 * Holds the shared AppHelper, SessionStore and AppExecutors instances and derives two LiveData
 * streams with switchMap. Each value posted to requests yields a new details source from
 * ItemMapper kind 0. Each value posted to detailRequests yields a new updates source from
 * ItemMapper kind 1. Since switchMap follows only the latest source, an earlier request's result
 * stops reaching observers once a newer request is posted.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.oblarel.bookmarks.SessionStore;
import executors.AppExecutors;
import androidx.lifecycle.Transformations;
import app.report.AppHelper;
import app.report.OfflineDataManager;

public final class AccountDeletionViewModel extends ViewModel {
    public final AppHelper repository;
    public final SessionStore source;
    public final AppExecutors executor;
    public final LiveData details;
    public final LiveData updates;
    public final MutableLiveData requests = new MutableLiveData();
    public final MutableLiveData detailRequests = new MutableLiveData();

    public AccountDeletionViewModel() {
        // Kept only as a local, so it reaches details solely through the kind 0 mapper and is not
        // stored on this view model.
        OfflineDataManager offlineDataManager = OfflineDataManager.getInstance();
        AppHelper applicationHelper = AppHelper.getInstance();
        SessionStore sessionStore = SessionStore.INSTANCE;
        AppExecutors appExecutors = AppExecutors.getInstance();
        this.repository = applicationHelper;
        this.source = sessionStore;
        this.executor = appExecutors;
        // details goes through OfflineDataManager. updates passes this view model so its mapper
        // can reach the executor field.
        this.details = Transformations.switchMap(this.requests, new ItemMapper(0, offlineDataManager));
        this.updates = Transformations.switchMap(this.detailRequests, new ItemMapper(1, this));
    }
}
