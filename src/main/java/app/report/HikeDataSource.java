/*
 * Builds and runs HTTP requests against named endpoints of WtaApi and parses the JSON replies into
 * app data objects. Each fetch is static and blocking: it resolves an endpoint URL, appends query
 * parameters through Uri.Builder, adds the default headers (plus an Authorization header where a
 * token is needed), then hands the request to HttpHelper.execute and HttpHelper.parseResponse.
 * Network and response errors propagate to the caller, so these methods belong on a background
 * thread such as the one DataLoadTask runs on. The singleton only carries the disk I/O executor
 * for callers that want one.
 */
package app.report;

import android.net.Uri;
import android.text.TextUtils;

import executors.AppExecutors;
import app.errors.NetworkException;
import app.errors.ResponseException;
import app.hikes.ValueConverter;
import app.network.HttpHelper;
import app.network.WtaApi;
import app.util.StringUtils;

import java.util.stream.Collectors;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.oblarel.WTAApplication;
import org.oblarel.bookmarks.SessionStore;
import org.oblarel.data.TripReportEntryListResponse;
import org.oblarel.data.HikeMessage;
import org.oblarel.data.HikeSearchResponse;
import org.oblarel.data.SearchParams;
import org.oblarel.data.TripReportEntry;

import okhttp3.Request;

import app.backpack.sync.HikeUtils;

/**
 * Hike data source to retrieve data from external sources.
 */
public final class HikeDataSource {

    /**
     * Lazily created by getInstance; stays null until the first call.
     */
    public static HikeDataSource instance;

    /**
     * Taken from the shared disk I/O executor, not a private thread pool.
     */
    public final Executor executor;

    /**
     * Constructor.
     */
    public HikeDataSource() {
        executor = (Executor) AppExecutors.getInstance().diskIO;
    }

    /**
     * Return the singleton instance of Hike Data Source.
     */
    public static synchronized HikeDataSource getInstance() {

        // The method is synchronized, so concurrent first calls cannot create two instances.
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

        // appendQueryParameter percent-encodes the hike id, so ids with spaces or symbols still
        // yield a valid URL.
        String url = Uri.parse(WtaApi.endpointUrl("HikeAlerts"))
            .buildUpon()
            .appendQueryParameter("HikeId", hikeId)
            .build().toString();
        Request.Builder request = new Request.Builder();
        request.url(url);
        HttpHelper.addDefaultHeaders(request);

        // The reply must be a JSON array; parseResponse builds a HikeMessage array from it.
        HikeMessage[] messages =
            (HikeMessage[]) HttpHelper.parseResponse(HikeMessage[].class,
                HttpHelper.execute(app, request));

        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove alerts.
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
        // With no token, no request is sent at all, and the caller gets null rather than an
        // exception.
        if (authToken == null) return null;

        String url = Uri.parse(WtaApi.endpointUrl("HikeEngagement"))
            .buildUpon()
            .appendQueryParameter("HikeIds", hikeId)
            .build().toString();
        Request.Builder request = new Request.Builder();
        request.url(url);
        HttpHelper.addDefaultHeaders(request);
        // Unlike the alerts call, this endpoint is sent the user's token.
        HttpHelper.addAuthorization(request, authToken);

        // Only the first engagement entry of the response is used.
        TripReportEntryListResponse response =
            (TripReportEntryListResponse) HttpHelper.parseResponse(TripReportEntryListResponse.class,
                HttpHelper.execute(app, request));

        return (TripReportEntry) HikeUtils.firstOrNull(response.getData());
    }

    /**
     * Retrieve the list of hikes by list of names.
     *
     * @param app {WTAApplication}
     * @param names {List}
     */
    public static List fetchByNames(WTAApplication app,
            List<String> names) throws NetworkException, ResponseException {

        // The names are copied into an array for a single batched getHikeInfo call, then each
        // result is mapped through ValueConverter(12) into the returned list.
        return (List) Arrays.stream(WtaApi.getHikeInfo(app, names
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

        // Sent on every search regardless of params.
        builder.appendQueryParameter("Fast", "true");

        // An empty index range falls back to a page size of 25.
        int pageSize;
        if ((pageSize = params.pageSize) == 0)
            pageSize = 25;

        // The page field is turned into a 1-based page number by integer division: page 50 with
        // page size 25 gives 50 / 25 + 1 = 3, and page 24 gives 0 + 1 = 1.
        builder.appendQueryParameter("PageNumber", (params.page / pageSize + 1) + "");
        builder.appendQueryParameter("PageSize", pageSize + "");

        float  proximityRadius;
        String title;
        String sortOn;
        String regions;
        String querySep  = ",";

        // Sort and title are sent only when non-null and non-empty.
        if (!TextUtils.isEmpty(sortOn = params.sortField)) {
            builder.appendQueryParameter("SortOn", sortOn);
        }
        if (!TextUtils.isEmpty(title = params.keyword)) {
            builder.appendQueryParameter("Title", title);
        }

        // Geolocation is rounded to two decimal places.
        double[] latLng = params.latLng;
        // Skipped unless exactly two coordinates are given; for example 47.6062 becomes
        // round(4760.62) / 100.0 = 47.61 and -122.3321 becomes -122.33, sent as "47.61,-122.33".
        if (null != latLng && 2 == latLng.length) {
            String lat = Math.round(latLng[0] * 100) / 100.0 + "";
            String lng = Math.round(latLng[1] * 100) / 100.0 + "";

            builder.appendQueryParameter("Geolocation", lat + querySep + lng);
        }

        // Zero or negative radii are treated as no proximity filter.
        if ((proximityRadius = params.proximityRadius) > 0) {
            builder.appendQueryParameter("ProximityRadius", String.valueOf(proximityRadius));
        }
        // List filters are sent only when non-null and non-empty; StringUtils.join builds the
        // single parameter value.
        if ((null != params.conditions) && (params.conditions.size() > 0)) {
            builder.appendQueryParameter("Companions",
                StringUtils.join(params.conditions));
        }
        if ((null != params.accessibilityFilters) &&
            (params.accessibilityFilters.size() > 0)) {
            builder.appendQueryParameter("Accessibility",
                StringUtils.join(params.accessibilityFilters));
        }

        if (!TextUtils.isEmpty(regions = StringUtils.join(params.regions))) {
            builder.appendQueryParameter("Regions", regions);
        }
        if (params.minRating > 0) {
            builder.appendQueryParameter("MinRating", String.valueOf(params.minRating));
        }
        // The mileage and elevation parameters are left out while their fields hold 0, 25, 0 and
        // 5000 respectively, so only values that differ from these are sent.
        if (params.minDistance  != 0) {
            builder.appendQueryParameter("MileageMin",  params.minDistance  + "");
        }
        if (params.maxDistance != 25) {
            builder.appendQueryParameter("MileageMax",  params.maxDistance + "");
        }
        if (params.offset != 0) {
            builder.appendQueryParameter("ElevationGainMin", params.offset + "");
        }
        if (params.radiusMeters != 5000) {
            builder.appendQueryParameter("ElevationGainMax",
                params.radiusMeters + "");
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
        Request.Builder request = new Request.Builder();
        request.url(url);
        HttpHelper.addDefaultHeaders(request);

        HikeSearchResponse response =
            (HikeSearchResponse) HttpHelper.parseResponse(HikeSearchResponse.class,
                HttpHelper.execute(app, request));

        // A response without hikes becomes an immutable empty list, so callers never receive null
        // here.
        return response.getHikes() == null ?
            Collections.emptyList() : response.getHikes();
    }
}
