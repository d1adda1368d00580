/*
 * Exposes results as a switchMap over requests, passing each request to a_2 with code 28 and this
 * view model. Only the newest request's LiveData stays connected.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import executors.AppExecutors;
import java.util.concurrent.Executor;
import androidx.lifecycle.Transformations;

public final class RecommenderViewModel extends ViewModel {
    public final Executor executor = (Executor) AppExecutors.getInstance().executor;
    public final MutableLiveData requests = new MutableLiveData();
    /**
     * Field initializers run in order, so requests is already set when switchMap receives it here.
     */
    public final LiveData results = Transformations.switchMap(this.requests, new com.mapbox.common.location.compat.a_2(28, this));
}
