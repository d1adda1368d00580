package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.lifecycle.Transformations;
import app.report.DispatchHolder;
import app.report.HikeDataSource;

public final class MapViewModel extends ViewModel {
    public final HikeDataSource repository;
    public final LiveData layers;
    public final LiveData sources;
    public final MutableLiveData sourceRequests = new MutableLiveData();
    public final LiveData cameraState;
    public final LiveData styleState;
    public final LiveData featureState;
    public final MutableLiveData layerRequests = new MutableLiveData();
    public final MutableLiveData featureRequests = new MutableLiveData();

    public MapViewModel() {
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
        // One sourceRequests stream feeds three mappers, each queuing its own task on the data
        // source's executor.
        this.cameraState = Transformations.switchMap(this.sourceRequests, new LookupMapper(this, 0));
        this.styleState = Transformations.switchMap(this.sourceRequests, new LookupMapper(this, 1));
        this.featureState = Transformations.switchMap(this.sourceRequests, new LookupMapper(this, 2));
        // Layers and sources run on the DispatchHolder's executor, not on the data source's.
        this.layers = Transformations.switchMap(this.layerRequests, new FetchMapper(dispatchHolder, 0));
        this.sources = Transformations.switchMap(this.featureRequests, new FetchMapper(dispatchHolder, 1));
    }
}
