package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.lifecycle.Transformations;
import app.report.DispatchHolder;
import app.report.HikeDataSource;

public final class HikeDetailsViewModel extends ViewModel {
    public final HikeDataSource repository;
    public final LiveData bookmarkUpdates;
    public final LiveData hikedUpdates;
    public final MutableLiveData hikeRequests = new MutableLiveData();
    public final LiveData hike;
    public final LiveData alerts;
    public final LiveData engagement;
    public final MutableLiveData bookmarkRequests = new MutableLiveData();
    public final MutableLiveData hikedRequests = new MutableLiveData();

    public HikeDetailsViewModel() {
        HikeDataSource hikeDataSource = HikeDataSource.getInstance();
        DispatchHolder dispatchHolder;
        // create the shared instance on first use
        synchronized (DispatchHolder.class) {
            // Check and assign under the class lock so concurrent constructors share one
            // DispatchHolder.
            if (DispatchHolder.instance == null) {
                DispatchHolder.instance = new DispatchHolder(0);
            }
            dispatchHolder = DispatchHolder.instance;
        }
        this.repository = hikeDataSource;
        // One hikeRequests stream feeds three mappers, each queuing its own task on the data
        // source's executor.
        this.hike = Transformations.switchMap(this.hikeRequests, new LookupMapper(this, 0));
        this.alerts = Transformations.switchMap(this.hikeRequests, new LookupMapper(this, 1));
        this.engagement = Transformations.switchMap(this.hikeRequests, new LookupMapper(this, 2));
        // Bookmark and hiked updates run on the DispatchHolder's executor, not on the data source's.
        this.bookmarkUpdates = Transformations.switchMap(this.bookmarkRequests, new FetchMapper(dispatchHolder, 0));
        this.hikedUpdates = Transformations.switchMap(this.hikedRequests, new FetchMapper(dispatchHolder, 1));
    }
}
