/*
 * Covers three offline option endpoints with one request class, chosen by kind: 0 fetches hike
 * autocomplete options, 1 fetches map settings, and any other value fetches the
 * options-by-endpoint data. fetch sends a GET with the default headers and parses the reply into
 * that kind's response type, and isValid casts the response back to the same type and rejects it
 * when it is missing data or empty. OfflineRefreshConsumer calls fetch and then isValid before
 * writing the response to the cache file named by fileName, so an invalid reply leaves the earlier
 * cached file in place.
 */
package app.report;

import android.net.Uri;

import org.oblarel.WTAApplication;
import org.oblarel.data.EndpointsResponse;
import org.oblarel.data.HikeSummaryListResponse;
import org.oblarel.data.MapSettingsResponse;

import app.errors.NetworkException;
import app.errors.ResponseException;
import app.network.HttpHelper;
import app.network.WtaApi;

import okhttp3.Request;

public final class OfflineOptionsRequest extends OfflineRequest {
    /**
     * Must agree with the responseType passed to the constructor, since both methods cast by kind
     * and not by responseType.
     */
    public final int kind;

    /**
     * Return the flag for the offline request.
     *
     * @param response {Object}
     */
    @Override
    public final boolean isValid(Object response) {
        // The default branch handles kind 2 and any other value.
        switch (kind) {
            case 0:
                // A response of a different type than the kind's fetch produces a
                // ClassCastException.
                return !((HikeSummaryListResponse) response).isMissingHikes();
            case 1:
                return !((MapSettingsResponse) response).isDataMissing();
            default:
                return !((EndpointsResponse) response).isEmpty();
        }
    }

    /**
     * Return the response object based on the request kind.
     *
     * @param app {WTAApplication}
     */
    @Override
    public final Object fetch(WTAApplication app)
        throws ResponseException, NetworkException {

        String url;
        Request.Builder request;

        switch (kind) {
            case 0:
                url = Uri.parse(WtaApi.endpointUrl("HikeAutocompleteOptions"))
                    .toString();
                request = new Request.Builder();
                request.get();
                request.url(url);
                HttpHelper.addDefaultHeaders(request);

                return (HikeSummaryListResponse) HttpHelper.parseResponse(
                    HikeSummaryListResponse.class, HttpHelper.execute(app, request));
            case 1:
                // Only the map settings request adds a query parameter, asking for transparent
                // raster support.
                url = Uri.parse(WtaApi.endpointUrl("MapSettings"))
                    .buildUpon()
                    .appendQueryParameter("SupportsTransparentRaster", "true")
                    .toString();
                request = new Request.Builder();
                request.get();
                request.url(url);
                HttpHelper.addDefaultHeaders(request);

                return (MapSettingsResponse) HttpHelper.parseResponse(
                    MapSettingsResponse.class, HttpHelper.execute(app, request));
            default:
                url = Uri.parse(WtaApi.endpointUrl("OptionsByEndpoint")).toString();
                request = new Request.Builder();
                request.get();
                request.url(url);
                HttpHelper.addDefaultHeaders(request);

                return (EndpointsResponse) HttpHelper.parseResponse(EndpointsResponse.class,
                    HttpHelper.execute(app, request));
        }
    }

    /**
     * Constructor.
     *
     * @param responseType {Class}
     * @param fileName {String}
     * @param kind {int}
     */
    public OfflineOptionsRequest(Class responseType, String fileName, int kind) {
        // The base class keeps responseType and fileName; only kind is stored here.
        super(responseType, fileName);
        this.kind  = kind;
    }
}
