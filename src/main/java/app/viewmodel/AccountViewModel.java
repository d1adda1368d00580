package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.lifecycle.Transformations;
import app.report.AppHelper;
import app.report.ObjectWrapper;

/**
 * Shares the ObjectWrapper and AppHelper instances with other view models; logoutState is derived
 * from logoutRequests.
 */
public final class AccountViewModel extends ViewModel {
    public final ObjectWrapper profileRepo;
    public final AppHelper sessionRepo;
    public final MutableLiveData logoutRequests = new MutableLiveData();
    public final LiveData logoutState;

    public AccountViewModel() {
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
        this.profileRepo = wrapper;
        this.sessionRepo = AppHelper.getInstance();
        // This view model itself is handed to the mapper.
        this.logoutState = Transformations.switchMap(this.logoutRequests, new com.mapbox.common.location.compat.a_2(26, this));
    }
}
