/*
 * Coordinates the refresh of three cached option sets: the static initializer builds one
 * OfflineOptionsRequest per endpoint, with kinds 0, 1 and 2 and a cache file name each, and
 * collects them in requests. refresh submits a TaskRunnable for a request to the shared disk I/O
 * executor and returns at once with a MutableLiveData that the task posts to later.
 * OfflineRefreshConsumer uses TAG for its log messages when it writes these responses to the cache
 * directory.
 */
package app.report;

import androidx.lifecycle.MutableLiveData;

import executors.AppExecutors;
import app.tasks.TaskRunnable;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.oblarel.data.EndpointsResponse;
import org.oblarel.data.HikeSummaryListResponse;
import org.oblarel.data.MapSettingsResponse;

public final class OfflineDataManager {

    public static OfflineDataManager instance;
    public final Executor       executor;

    /**
     * Holds the three requests in the order autocomplete, map settings, options-by-endpoint.
     */
    public static final ArrayList<OfflineRequest> requests;
    public static final OfflineOptionsRequest autocompleteOptionsRequest;
    public static final OfflineOptionsRequest optionsByEndpointRequest;
    public static final OfflineOptionsRequest mapSettingsRequest;

    public static final String TAG;

    static {
        // The kind numbers given here select the branches in OfflineOptionsRequest.fetch and
        // isValid.
        autocompleteOptionsRequest =
            new OfflineOptionsRequest(HikeSummaryListResponse.class,
                                      "HikeAutocompleteOptions.json", 0);

        mapSettingsRequest =
            new OfflineOptionsRequest(MapSettingsResponse.class,
                                      "MapSettings.json", 1);

        optionsByEndpointRequest =
            new OfflineOptionsRequest(EndpointsResponse.class,
                                      "OptionsByEndpoint.json", 2);

        requests = new ArrayList<>();
        requests.add(autocompleteOptionsRequest);
        requests.add(mapSettingsRequest);
        requests.add(optionsByEndpointRequest);

        TAG = OfflineDataManager.class.getSimpleName();
    }

    /**
     * Constructor.
     */
    public OfflineDataManager() {
        executor = (Executor) AppExecutors.getInstance().diskIO;
    }

    /**
     * Return the singleton instance of the offline data manager.
     */
    public static synchronized OfflineDataManager getInstance() {

        // Synchronized lazy creation, so only one manager and executor reference is made.
        if (instance == null) {
            instance = new OfflineDataManager();
        }

        return instance;
    }

    /**
     * Run the request on the executor and return the live data it posts to.
     *
     * @param request {OfflineOptionsRequest}
     */
    public final MutableLiveData refresh(OfflineOptionsRequest request) {

        // Returned before the task has run, so observers see no value until the background work
        // posts one.
        MutableLiveData result = new MutableLiveData();
        executor.execute(new TaskRunnable(result, 29, request));

        return result;
    }

    /**
     * Refresh the options-by-endpoint data.
     */
    public final MutableLiveData refreshOptionsByEndpoint() {
        return refresh(optionsByEndpointRequest);
    }
}
