package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.lifecycle.Transformations;
import app.report.AppHelper;

public final class SyncViewModel extends ViewModel {

    public final AppHelper repository;
    public final LiveData syncState;
    public final LiveData retryState;
    public final MutableLiveData syncRequests = new MutableLiveData();
    public final MutableLiveData retryRequests = new MutableLiveData();

    public SyncViewModel() {
        AppHelper applicationHelper = AppHelper.getInstance();
        this.repository = applicationHelper;
        // Sync and retry have separate request streams, and both go through the same AppHelper
        // instance.
        this.syncState = Transformations.switchMap(syncRequests, new PageLoadMapper(this, 0));
        this.retryState = Transformations.switchMap(retryRequests, new PageLoadMapper(this, 1));
    }
}
