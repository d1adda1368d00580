package app.report;

import android.net.Uri;
import android.text.TextUtils;

import app.concurrent.AppExecutors;
import app.errors.NetworkException;
import app.errors.ResponseException;
import app.hikes.ValueConverter;
import app.network.HttpHelper;
import app.network.WtaApi;
import app.util.StringUtils;

import j$.util.DesugarArrays;
import j$.util.stream.Collectors;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.oblarel.WTAApplication;
import org.oblarel.bookmarks.SessionStore;
import org.oblarel.data.HikeListResponse3;
import org.oblarel.data.HikeMessage;
import org.oblarel.data.HikeSearchResponse;
import org.oblarel.data.SearchParams;
import org.oblarel.data.TripReportEntry;

import p8.p0_2;

import app.backpack.sync.z_2;

/**
 * Hike data source to retrieve data from external sources.
 */
public final class HikeDataSource {

    public static HikeDataSource instance;

    public final Executor executor;

    /**
     * Constructor.
     */
    public HikeDataSource() {
        // Same shared disk I/O executor that OfflineDataManager uses.
        executor = (Executor) AppExecutors.getInstance().diskIO;
    }

    /**
     * Return the singleton instance of Hike Data Source.
     */
    public static synchronized HikeDataSource getInstance() {

        if (instance == null) {
            instance = new HikeDataSource();
        }

        return instance;
    }

    /**
     * Fetch the list of hike alerts for a particular hike id.
     *
     * @param hikeId {String}
     */
    public static List<HikeMessage> fetchHikeAlerts(String hikeId)
        throws NetworkException, ResponseException {

        WTAApplication app = WTAApplication.instance;

        String url = Uri.parse(WtaApi.endpointUrl("HikeAlerts"))
            .buildUpon()
            .appendQueryParameter("HikeId", hikeId)
            .build().toString();
        p0_2 request = new p0_2();
        request.i(url);
        HttpHelper.addDefaultHeaders(request);

        HikeMessage[] messages =
            (HikeMessage[]) HttpHelper.parseResponse(HikeMessage[].class,
                HttpHelper.execute(app, request));

        // Arrays.asList returns a fixed-size list backed by the array, so callers can't add or
        // remove elements.
        return Arrays.asList(messages);
    }

    /**
     * Fetch hike engagement for a particular hike.
     * Returns null when no auth token is available.
     *
     * @param app {WTAApplication}
     * @param hikeId {String}
     */
    public static TripReportEntry fetchHikeEngagement(WTAApplication app, String hikeId)
        throws NetworkException, ResponseException {

        String authToken = SessionStore.INSTANCE.getAuthToken();
        // Without a session token no request is sent, so callers must handle a null result.
        if (authToken == null) return null;

        String url = Uri.parse(WtaApi.endpointUrl("HikeEngagement"))
            .buildUpon()
            .appendQueryParameter("HikeIds", hikeId)
            .build().toString();
        p0_2 request = new p0_2();
        request.i(url);
        HttpHelper.addDefaultHeaders(request);
        HttpHelper.addAuthorization(request, authToken);

        // Only the first engagement entry of the response is used.
        HikeListResponse3 response =
            (HikeListResponse3) HttpHelper.parseResponse(HikeListResponse3.class,
                HttpHelper.execute(app, request));

        return (TripReportEntry) z_2.x(response.getData());
    }

    /**
     * Retrieve the list of hikes by list of names.
     *
     * @param app {WTAApplication}
     * @param names {List}
     */
    public static List fetchByNames(WTAApplication app,
            List<String> names) throws NetworkException, ResponseException {

        // Results keep the order in which the response array lists them; each is passed through
        // ValueConverter(12).
        return DesugarArrays.stream(WtaApi.getHikeInfo(app, names
            .toArray(new String[names.size()]))).map(new ValueConverter(12))
            .collect(Collectors.toList());
    }

    /**
     * Query the hike summary endpoint.
     *
     * @param app {WTAApplication}
     * @param params {SearchParams}
     */
    public static List searchHikes(WTAApplication app, SearchParams params)
        throws NetworkException, ResponseException {

        Uri.Builder builder = Uri.parse(WtaApi.endpointUrl("Hikes")).
            buildUpon();

        builder.appendQueryParameter("Fast", "true");

        // An empty index range falls back to a page size of 25.
        int pageSize;
        // pageSize is endIndex minus startIndex, so startIndex 50 and endIndex 75 give size 25. An
        // empty range falls back to 25.
        if ((pageSize = params.endIndex - params.startIndex) == 0)
            pageSize = 25;

        // Pages are 1-based. startIndex 50 with size 25 gives page 3. The division truncates, so
        // startIndex should be a multiple of the page size: startIndex 30 with size 25 also gives
        // page 2.
        builder.appendQueryParameter("PageNumber", (params.startIndex / pageSize + 1) + "");
        builder.appendQueryParameter("PageSize", pageSize + "");

        float  proximityRadius;
        String title;
        String sortOn;
        String regions;
        String minRating;
        String querySep  = ",";

        // TextUtils.isEmpty treats null and "" alike, so either leaves the parameter out.
        if (!TextUtils.isEmpty(sortOn = params.sortOn)) {
            builder.appendQueryParameter("SortOn", sortOn);
        }
        if (!TextUtils.isEmpty(title = params.title)) {
            builder.appendQueryParameter("Title", title);
        }

        // Geolocation is rounded to two decimal places.
        double[] latLng = params.geolocation;
        // Any array that is not exactly two values long is ignored.
        if (null != latLng && 2 == latLng.length) {
            // Math.round rounds half up. 47.6062 becomes 4760.62, then 4761, then 47.61. -122.335
            // becomes -12233.5, then -12233, then -122.33.
            String lat = Math.round(latLng[0] * 100) / 100.0 + "";
            String lng = Math.round(latLng[1] * 100) / 100.0 + "";

            builder.appendQueryParameter("Geolocation", lat + querySep + lng);
        }

        // A zero or negative radius leaves the parameter out.
        if ((proximityRadius = params.proximityRadius) > 0) {
            builder.appendQueryParameter("ProximityRadius", String.valueOf(proximityRadius));
        }
        // Lists are sent through StringUtils.join; null and empty lists are left out.
        if ((null != params.companions) && (params.companions.size() > 0)) {
            builder.appendQueryParameter("Companions",
                StringUtils.join(params.companions));
        }
        if ((null != params.accessibility) &&
            (params.accessibility.size() > 0)) {
            builder.appendQueryParameter("Accessibility",
                StringUtils.join(params.accessibility));
        }

        if (!TextUtils.isEmpty(regions = params.regions)) {
            builder.appendQueryParameter("Regions", regions);
        }
        if (!TextUtils.isEmpty(minRating = params.minRating)) {
            builder.appendQueryParameter("MinRating", minRating);
        }
        // Mileage 0 to 25 and elevation gain 0 to 5000 count as unset; only values that differ
        // from these bounds are sent.
        if (params.mileageMin  != 0) {
            builder.appendQueryParameter("MileageMin",  params.mileageMin  + "");
        }
        if (params.mileageMax != 25) {
            builder.appendQueryParameter("MileageMax",  params.mileageMax + "");
        }
        if (params.elevationGainMin != 0) {
            builder.appendQueryParameter("ElevationGainMin", params.elevationGainMin + "");
        }
        if (params.elevationGainMax != 5000) {
            builder.appendQueryParameter("ElevationGainMax",
                params.elevationGainMax + "");
        }

        if ((null != params.features) && (params.features.size() > 0)) {
            builder.appendQueryParameter("Features",
                StringUtils.join(params.features));
        }
        if ((null != params.requiredPasses) && (params.requiredPasses.size() > 0)) {
            builder.appendQueryParameter("RequiredPasses",
                StringUtils.join(params.requiredPasses));
        }

        String url = builder.build().toString();
        p0_2 request = new p0_2();
        request.i(url);
        HttpHelper.addDefaultHeaders(request);

        HikeSearchResponse response =
            (HikeSearchResponse) HttpHelper.parseResponse(HikeSearchResponse.class,
                HttpHelper.execute(app, request));

        // A missing hike list becomes an empty list, so callers never get null.
        return response.getHikes() == null ?
            Collections.emptyList() : response.getHikes();
    }
}
