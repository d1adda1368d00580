package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.lifecycle.Transformations;
import app.report.AppHelper;
import app.report.ObjectWrapper;

/**
 * Shares the ObjectWrapper and AppHelper instances with other view models; state is derived from
 * refreshTrigger.
 */
public final class HomeViewModel extends ViewModel {
    public final ObjectWrapper settingsRepo;
    public final AppHelper locationRepo;
    public final MutableLiveData refreshTrigger = new MutableLiveData();
    public final LiveData state;

    public HomeViewModel() {
        ObjectWrapper wrapper;
        // create the shared instance on first use
        synchronized (ObjectWrapper.class) {
            // Check and assign under the class lock so two constructors running at once never
            // create two instances.
            if (ObjectWrapper.instance == null) {
                ObjectWrapper.instance = new ObjectWrapper(0);
            }
            wrapper = ObjectWrapper.instance;
        }
        this.settingsRepo = wrapper;
        this.locationRepo = AppHelper.getInstance();
        // This view model itself is handed to the mapper.
        this.state = Transformations.switchMap(this.refreshTrigger, new com.mapbox.common.location.compat.a_2(26, this));
    }
}
