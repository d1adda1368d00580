/*
 * Runs one blocking fetch selected by mode on the calling thread and delivers the outcome through
 * a LiveData: mode 0 loads hike alerts for a hike id, mode 1 loads the user profile using value as
 * the auth token, and any other mode loads trip report details, preferring the local store when
 * offline. Each run builds a fresh Resource, fills either data or error, and posts it with
 * postValue, which hands the value to the main thread, so run is meant to be called from a worker
 * thread.
 */
package app.report;

import androidx.lifecycle.MutableLiveData;

import result.Resource;
import app.errors.NetworkException;
import app.errors.ResponseException;
import app.network.WtaApi;
import app.storage.LocalTripReportStore;
import app.util.StringUtils;

import org.oblarel.WTAApplication;
import org.oblarel.data.TripReportDetails;

public final class DataLoadTask implements Runnable {

    /**
     * Receives exactly one Resource per run, including on network or response failure.
     */
    public final MutableLiveData callback;
    /**
     * Input for the selected fetch: a hike id for mode 0, an auth token for mode 1, a trip report
     * uid otherwise.
     */
    public final String value;
    public final int mode;

    /**
     * Perform any task that doesn't involve updating the UI on main thread
     * and then updates the callbacks with the new results.
     *
     * @param value {String}
     * @param callback {MutableLiveData}
     * @param mode {int}
     */
    public DataLoadTask(String value, MutableLiveData callback, int mode) {
        this.mode = mode;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // If a fetch returns null without throwing, both data and error stay unset in the posted
        // Resource.
        Resource resource = new Resource();

        // Only NetworkException and ResponseException are caught below; any other exception
        // escapes run and nothing is posted.
        switch (mode) {
            case 0:
                try {
                    resource.data = HikeDataSource.fetchHikeAlerts(value);
                }
                catch (NetworkException | ResponseException e) {
                    resource.error = e;
                }
                // Posted on success and on failure alike, so observers must check error before
                // reading data.
                callback.postValue(resource);
                break;
            case 1:
                try {
                    resource.data = ObjectWrapper.
                        fetchProfile(WTAApplication.instance, value);
                }
                catch (NetworkException | ResponseException e) {
                    resource.error = e;
                }
                callback.postValue(resource);
                break;
            default:
                try {
                    WTAApplication app = WTAApplication.instance;
                    // Offline: look the report up in the local store first.
                    TripReportDetails trip = !StringUtils.isOnline(app) ?
                        LocalTripReportStore.
                            findByUid(app.getContentResolver(), value) : null;
                    // When online, or when offline with no local match, this falls through to the
                    // network call, whose failure lands in error.
                    resource.data = trip != null ? trip :
                        WtaApi.getTripReportDetails(app, value);
                }
                catch (NetworkException | ResponseException e) {
                    resource.error = e;
                }
                callback.postValue(resource);
                break;
        }
    }
}
