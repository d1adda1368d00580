/*
 * Maps each report id put on queries through ItemMapper kind 2, which runs a DataLoadTask on
 * config's executor and returns a LiveData for it.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import executors.AppExecutors;
import androidx.lifecycle.Transformations;

public final class TripReportDetailsViewModel extends ViewModel {
    public final MutableLiveData queries = new MutableLiveData();
    public final AppExecutors config = AppExecutors.getInstance();
    /**
     * queries is declared above this line, so switchMap receives a non-null source.
     */
    public final LiveData results = Transformations.switchMap(this.queries, new ItemMapper(2, this));
}
