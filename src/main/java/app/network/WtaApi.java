/*
 * Client for the web service's @@webservice_v2 endpoints. Each method builds the URL from baseUrl,
 * adds query parameters or a JSON or multipart body, adds the shared headers and any token through
 * HttpHelper, sends the request with HttpHelper.execute and parses the JSON reply. Calls block the
 * calling thread, and failures arrive as the unchecked exceptions thrown by execute. Most methods
 * unwrap the data field of a reply envelope and return null when the body is empty. baseUrl is
 * shared mutable state that redirects every later call.
 */
package app.network;

import static app.network.ServerEnvironment.PRODUCTION;
import static app.network.HttpHelper.addAuthorization;
import static app.network.HttpHelper.addDefaultHeaders;
import static app.network.HttpHelper.execute;
import static app.network.HttpHelper.parseResponse;
import static app.network.MediaTypes.JPEG_MEDIA_TYPE;
import static app.network.MediaTypes.JSON_MEDIA_TYPE;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.oblarel.WTAApplication;
import org.oblarel.data.AuthTokenResponse;
import org.oblarel.data.ErrorResponse;
import org.oblarel.data.Explanation;
import org.oblarel.data.Hike;
import org.oblarel.data.HikeList;
import org.oblarel.data.ListResponse;
import org.oblarel.data.CommentaryResponse;
import org.oblarel.data.Commentary;
import org.oblarel.data.TripReportDetails;
import org.oblarel.data.TripReportListResponse;
import org.oblarel.data.TripReportRequest;
import org.oblarel.data.TripReportDetailsResponse;
import org.oblarel.data.UidHolder;
import org.oblarel.data.UidResponse;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.backpack.sync.HikeUtils;

import util.DateFormatter;
import app.util.StringUtils;

public abstract class WtaApi {
  /**
   * Starts at the production server. It is volatile, so switching environments is seen by all
   * request threads.
   */
  public static volatile String baseUrl = PRODUCTION.baseUrl;

  public static String endpointUrl(String endpoint) {
    return baseUrl + "@@webservice_v2/" + endpoint;
  }

  /**
   * Exchanges a user name and password for an auth token with HTTP Basic auth on an empty JSON
   * POST. Returns null when the reply body is empty.
   */
  public static String login(WTAApplication app, String username, String password) {
    String url = Uri.parse(endpointUrl("Token")).toString();
    RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, "");
    Request.Builder request = new Request.Builder();
    request.post(body);
    request.url(url);
    addDefaultHeaders(request);
    String credential;
    try {
      // The "username:password" pair is encoded as UTF-8 bytes, then Base64 on one line, which is
      // the form Basic auth expects.
      credential = Base64.encodeToString((username + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP);
    } catch (UnsupportedEncodingException ignore) {
      credential = null;
    }
    request.addHeader("Authorization", "Basic " + credential);
    AuthTokenResponse response = (AuthTokenResponse) parseResponse(AuthTokenResponse.class,
        execute(app, request));
    return response != null ? response.getAuthToken() : null;
  }

  /**
   * Uses the same Token endpoint as login, but authenticates with an existing token instead of
   * credentials and returns the token issued in reply.
   */
  public static String getToken(WTAApplication app, String token) {
    String url = Uri.parse(endpointUrl("Token")).toString();
    RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, "");
    Request.Builder request = new Request.Builder();
    request.post(body);
    request.url(url);
    addDefaultHeaders(request);
    addAuthorization(request, token);
    AuthTokenResponse response = (AuthTokenResponse) parseResponse(AuthTokenResponse.class,
        execute(app, request));
    return response != null ? response.getAuthToken() : null;
  }

  public static Hike[] getHikeInfo(WTAApplication app, String[] ids) {
    // The ids are joined with commas, so {"a","b"} becomes "a,b". appendQueryParameter then
    // percent-encodes each comma as %2C.
    String hikeIds = TextUtils.join(",", ids);
    String url = Uri.parse(endpointUrl("HikeInfo"))
        .buildUpon()
        .appendQueryParameter("HikeIds", hikeIds)
        .build()
        .toString();
    Request.Builder request = new Request.Builder();
    request.url(url);
    addDefaultHeaders(request);
    return (Hike[]) parseResponse(Hike[].class, execute(app, request));
  }

  /**
   * ids is sent as one string. Only one item of the returned list is kept, through
   * HikeUtils.firstOrNull, and a null response passes null to it.
   */
  public static TripReportDetails getTripReportDetails(WTAApplication app, String ids) {
    Uri.Builder uriBuilder = Uri.parse(endpointUrl("TripReportDetails")).buildUpon();
    uriBuilder.appendQueryParameter("Ids", ids);
    String url = uriBuilder.build().toString();
    Request.Builder request = new Request.Builder();
    request.url(url);
    addDefaultHeaders(request);
    TripReportListResponse response = (TripReportListResponse) parseResponse(TripReportListResponse.class,
        execute(app, request));
    return (TripReportDetails) HikeUtils.firstOrNull(response != null ? response.getData() : null);
  }

  public static Commentary getCommentary(WTAApplication app, String url, String token) {
    Uri.Builder uriBuilder = Uri.parse(endpointUrl("Commentary")).buildUpon();
    // The id parameter is omitted when StringUtils.isEmpty reports url empty.
    if (!StringUtils.isEmpty(url)) {
      uriBuilder.appendQueryParameter("id", url);
    }
    String uri = uriBuilder.build().toString();
    Request.Builder request = new Request.Builder();
    request.url(uri);
    addDefaultHeaders(request);
    // An empty token sends no Authorization header. addAuthorization alone skips only null, so it
    // would send an empty header.
    if (token != null && token.length() > 0) {
      addAuthorization(request, token);
    }
    CommentaryResponse response = (CommentaryResponse) parseResponse(CommentaryResponse.class,
        execute(app, request));
    return response != null ? response.getData() : null;
  }

  public static List getHikeRecommendations(WTAApplication app, Location location, String token) {
    Uri.Builder uriBuilder = Uri.parse(endpointUrl("HikeRecommendations")).buildUpon();
    if (location != null) {
      // Coordinates are rounded to two decimals. For example, 47.60621 gives round(4760.621) =
      // 4761, which is 47.61, and -122.33207 gives -12233, which is -122.33, so the value sent is
      // "47.61,-122.33".
      uriBuilder.appendQueryParameter(
          "Geolocation",
          Math.round(location.getLatitude()*100.0)/100.0 + "," + Math
              .round(location.getLongitude() * 100.0) / 100.0);
    }
    String url = uriBuilder.build().toString();
    Request.Builder request = new Request.Builder();
    request.url(url);
    // A null token leaves the request anonymous. The order against addDefaultHeaders does not
    // matter, because that method sets other header names.
    addAuthorization(request, token);
    addDefaultHeaders(request);
    ListResponse response = (ListResponse) parseResponse(ListResponse.class,
        execute(app, request));
    // Never returns null: an empty body or missing data both give an immutable empty list.
    return response == null || response.getData() == null ? Collections.emptyList() : response.getData();
  }

  /**
   * Serializes the report with the shared Gson and POSTs it. A 400 reply arrives as
   * BadRequestException and a 401 as ReportSubmitException, both with the server's error details.
   */
  public static TripReportDetails postTripReport(WTAApplication app,
      String token,
      TripReportRequest tripReport) {
    String url = Uri.parse(endpointUrl("TripReports2")).toString();
    Gson gson = ((Gson) TaggedHolder.getInstance().target);
    String payload = gson.toJson(tripReport);
    RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, payload);
    Request.Builder request = new Request.Builder();
    request.post(body);
    request.url(url);
    addDefaultHeaders(request);
    addAuthorization(request, token);
    TripReportDetailsResponse response = (TripReportDetailsResponse) parseResponse(TripReportDetailsResponse.class,
        execute(app, request));
    return response != null ? response.getTripReport() : null;
  }

  public static HikeList getHikeDetails(Context context,
      Date updatedSince,
      List hikeIds,
      String token) {
    // This is true whenever updatedSince is given, and only then is CacheControl.FORCE_NETWORK applied to the request.
    boolean initialSync = updatedSince != null;
    String hikes = TextUtils.join(",", hikeIds);
    String url = Uri.parse(endpointUrl("HikeDetails"))
        .buildUpon()
        .appendQueryParameter("HikeIds", hikes)
        .appendQueryParameter("ReportsPerHike", Integer.toString(5))
        .build()
        .toString();
    Request.Builder request = new Request.Builder();
    request.url(url);
    if (initialSync) {
      request.cacheControl(CacheControl.FORCE_NETWORK);
    }
    addDefaultHeaders(request);
    addAuthorization(request, token);
    // When DateFormatter.format yields null, no X-If-Modified-Since header is sent.
    String value = DateFormatter.format(updatedSince);
    if (value != null) {
      request.header("X-If-Modified-Since", value);
    }
    Response httpResponse = execute(context, request);
    // The server's X-Last-Modified value is parsed before the body is read and is stored on the
    // result's date field.
    Date lastUpdated = DateFormatter.parse(httpResponse.header("X-Last-Modified"));
    HikeList response = (HikeList) parseResponse(HikeList.class, httpResponse);
    // An empty body, as when nothing changed since updatedSince, is a list without hikes.
    if (response == null) {
      response = new HikeList();
    }
    // This overwrites date even when the header is absent, leaving whatever DateFormatter.parse
    // returned.
    response.date = lastUpdated;
    return response;
  }

    /**
     * Uploads JPEG bytes as a multipart form with one part named "image" and returns the data
     * field of the UidResponse, or null when the body is empty.
     */
    public static UidHolder uploadImage(WTAApplication app, String token, byte[] bytes) {
        String url = Uri.parse(WtaApi.endpointUrl("Image")).toString();
        // The file name is the current epoch milliseconds followed by ".jpg".
        Headers headers = Headers.of("Content-Disposition", "form-data; name=\"image\"; filename=\"" + (new Date().getTime() + ".jpg") + '\"');
        RequestBody body = RequestBody.create(JPEG_MEDIA_TYPE, bytes);
        // A random UUID serves as the multipart boundary, so it cannot collide with text in the
        // parts.
        MultipartBody.Builder builder = new MultipartBody.Builder(UUID.randomUUID().toString());
        // FORM makes the body multipart/form-data, which is the type that Content-Disposition
        // form-data parts require.
        builder.setType(MultipartBody.FORM);
        MultipartBody.Part part = MultipartBody.Part.create(headers, body);
        builder.addPart(part);
        MultipartBody data = builder.build();

        Request.Builder request = new Request.Builder();
        request.post(data);
        request.url(url);
        HttpHelper.addDefaultHeaders(request);
        HttpHelper.addAuthorization(request, token);
        UidResponse response = (UidResponse) HttpHelper.parseResponse(UidResponse.class, HttpHelper.execute(app, request));
        return response != null ? response.getData() : null;
    }

  /**
   * POSTs the explanation as JSON with the caller's token and returns the parsed ErrorResponse, or
   * null when the reply body is empty.
   */
  public static ErrorResponse deleteUserAccount(WTAApplication app, String token,
      Explanation explanation) {
    String url = Uri.parse(endpointUrl("DeleteUserAccount")).toString();
    TaggedHolder globalHolder = TaggedHolder.getInstance();
    String payload = ((Gson) globalHolder.target).toJson(explanation);
    RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, payload);
    Request.Builder request = new Request.Builder();
    request.post(body);
    request.url(url);
    addDefaultHeaders(request);
    addAuthorization(request, token);
    return (ErrorResponse) parseResponse(ErrorResponse.class, execute(app, request));
  }
}
