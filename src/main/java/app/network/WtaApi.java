package app.network;

import static app.network.Environment.PRODUCTION;
import static app.network.HttpHelper.addAuthorization;
import static app.network.HttpHelper.addDefaultHeaders;
import static app.network.HttpHelper.execute;
import static app.network.HttpHelper.parseResponse;
import static app.network.MediaTypes.IMAGE_MEDIA_TYPE;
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
import org.oblarel.data.SingleResponse;
import org.oblarel.data.TripReport;
import org.oblarel.data.TripReport2;
import org.oblarel.data.TripReportListResponse;
import org.oblarel.data.TripReportRequest;
import org.oblarel.data.TripReportResponse2;
import org.oblarel.data.UidHolder;
import org.oblarel.data.UidResponse;

import p8.e0_2;
import p8.i_2;
import p8.j0_2;
import p8.k0_2;
import p8.l0_2;
import p8.p0_2;
import p8.u0_2;
import p8.w0_2;

import y8.d_2;

import app.backpack.sync.h0_2;
import app.backpack.sync.z_2;

import app.dates.DateFormatter;
import app.util.StringUtils;

/**
 * Static wrappers for the web service. Each method builds one request, sends it through
 * HttpHelper.execute and parses the JSON reply with the shared Gson.
 */
public abstract class WtaApi {
  public static volatile String baseUrl = PRODUCTION.baseUrl;

  public static String endpointUrl(String endpoint) {
    return baseUrl + "@@webservice_v2/" + endpoint;
  }

  public static String login(WTAApplication app, String username, String password) {
    String url = Uri.parse(endpointUrl("Token")).toString();
    // The body is empty; the username and password travel only in the Basic Authorization header.
    u0_2 body = u0_2.create(JSON_MEDIA_TYPE, "");
    p0_2 request = new p0_2();
    request.g(body);
    request.i(url);
    addDefaultHeaders(request);
    String credential;
    try {
      // NO_WRAP keeps the Base64 on one line, since a line break inside a header value would break
      // the request.
      credential = Base64.encodeToString((username + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP);
    } catch (UnsupportedEncodingException ignore) {
      credential = null;
    }
    request.a("Authorization", "Basic " + credential);
    AuthTokenResponse response = (AuthTokenResponse) parseResponse(AuthTokenResponse.class,
        execute(app, request));
    // This is null when parseResponse yields null, as with an empty success body.
    return response != null ? response.getAuthToken() : null;
  }

  /**
   * This uses the same Token endpoint, authenticated with an existing token instead of a password.
   * A null token sends no Authorization header.
   */
  public static String getToken(WTAApplication app, String token) {
    String url = Uri.parse(endpointUrl("Token")).toString();
    u0_2 body = u0_2.create(JSON_MEDIA_TYPE, "");
    p0_2 request = new p0_2();
    request.g(body);
    request.i(url);
    addDefaultHeaders(request);
    addAuthorization(request, token);
    AuthTokenResponse response = (AuthTokenResponse) parseResponse(AuthTokenResponse.class,
        execute(app, request));
    return response != null ? response.getAuthToken() : null;
  }

  public static Hike[] getHikeInfo(WTAApplication app, String[] ids) {
    // Ids are comma-joined, so {"12","34"} becomes "12,34", and appendQueryParameter
    // percent-encodes the comma. An empty array sends an empty HikeIds.
    String hikeIds = TextUtils.join(",", ids);
    String url = Uri.parse(endpointUrl("HikeInfo"))
        .buildUpon()
        .appendQueryParameter("HikeIds", hikeIds)
        .build()
        .toString();
    p0_2 request = new p0_2();
    request.i(url);
    addDefaultHeaders(request);
    return (Hike[]) parseResponse(Hike[].class, execute(app, request));
  }

  public static TripReport2 getTripReportDetails(WTAApplication app, String ids) {
    Uri.Builder uriBuilder = Uri.parse(endpointUrl("TripReportDetails")).buildUpon();
    uriBuilder.appendQueryParameter("Ids", ids);
    String url = uriBuilder.build().toString();
    p0_2 request = new p0_2();
    request.i(url);
    addDefaultHeaders(request);
    return (TripReport2) z_2.x(((TripReportListResponse) parseResponse(TripReportListResponse.class,
        execute(app, request))).getData());
  }

  public static TripReport getCommentary(WTAApplication app, String url, String token) {
    Uri.Builder uriBuilder = Uri.parse(endpointUrl("Commentary")).buildUpon();
    if (!StringUtils.isEmpty(url)) {
      uriBuilder.appendQueryParameter("id", url);
    }
    String uri = uriBuilder.build().toString();
    p0_2 request = new p0_2();
    request.i(uri);
    addDefaultHeaders(request);
    // Unlike the other calls, an empty token is skipped here as well as a null one.
    if (token != null && token.length() > 0) {
      addAuthorization(request, token);
    }
    SingleResponse response = (SingleResponse) parseResponse(SingleResponse.class,
        execute(app, request));
    return response != null ? response.getData() : null;
  }

  public static List getHikeRecommendations(WTAApplication app, Location location, String token) {
    Uri.Builder uriBuilder = Uri.parse(endpointUrl("HikeRecommendations")).buildUpon();
    if (location != null) {
      // Coordinates are cut to two decimals before they leave the device, so 47.6062,-122.3321
      // becomes "47.61,-122.33". Without a location the parameter is omitted.
      uriBuilder.appendQueryParameter(
          "Geolocation",
          Math.round(location.getLatitude()*100.0)/100.0 + "," + Math
              .round(location.getLongitude() * 100.0) / 100.0);
    }
    String url = uriBuilder.build().toString();
    p0_2 request = new p0_2();
    request.i(url);
    addAuthorization(request, token);
    addDefaultHeaders(request);
    ListResponse response = (ListResponse) parseResponse(ListResponse.class,
        execute(app, request));
    // A missing data array becomes an empty list, so callers can iterate without a null check.
    return response.getData() == null ? Collections.emptyList() : response.getData();
  }

  public static TripReport2 postTripReport(WTAApplication app,
      String token,
      TripReportRequest tripReport) {
    String url = Uri.parse(endpointUrl("TripReports2")).toString();
    // This is the same Gson instance parseResponse uses, so request and response field naming
    // agree.
    Gson gson = ((Gson) GlobalHolder.getInstance().gson);
    String payload = gson.toJson(tripReport);
    u0_2 body = u0_2.create(JSON_MEDIA_TYPE, payload);
    p0_2 request = new p0_2();
    request.g(body);
    request.i(url);
    addDefaultHeaders(request);
    addAuthorization(request, token);
    TripReportResponse2 response = (TripReportResponse2) parseResponse(TripReportResponse2.class,
        execute(app, request));
    return response != null ? response.getTripReport() : null;
  }

  public static HikeList getHikeDetails(Context context,
      Date updatedSince,
      List hikeIds,
      String token) {
    // This is true whenever updatedSince is given, and only then is i_2.n applied to the request.
    boolean initialSync = updatedSince != null;
    String hikes = TextUtils.join(",", hikeIds);
    String url = Uri.parse(endpointUrl("HikeDetails"))
        .buildUpon()
        .appendQueryParameter("HikeIds", hikes)
        .appendQueryParameter("ReportsPerHike", Integer.toString(5))
        .build()
        .toString();
    p0_2 request = new p0_2();
    request.i(url);
    if (initialSync) {
      request.c(i_2.n);
    }
    addDefaultHeaders(request);
    addAuthorization(request, token);
    String value = DateFormatter.format(updatedSince);
    // The conditional header is sent only when the date formats to a non-null value.
    if (value != null) {
      request.e("X-If-Modified-Since", value);
    }
    w0_2 httpResponse = execute(context, request);
    // X-Last-Modified is read from the raw response and stored on the parsed list, pairing with
    // the X-If-Modified-Since sent above.
    Date lastUpdated = DateFormatter.parse(w0_2.w(httpResponse, "X-Last-Modified"));
    HikeList response = (HikeList) parseResponse(HikeList.class, httpResponse);
    response.lastUpdated = lastUpdated;
    return response;
  }

    public static UidHolder uploadImage(WTAApplication app, String token, byte[] bytes) {
        String url = Uri.parse(WtaApi.endpointUrl("Image")).toString();
        // The file name is the current time in epoch milliseconds plus ".jpg", for example
        // "1700000000000.jpg".
        e0_2 headers = h0_2.v("Content-Disposition", "form-data; name=\"image\"; filename=\"" + (new Date().getTime() + ".jpg") + '\"');
        u0_2 body = u0_2.create(IMAGE_MEDIA_TYPE, bytes);
        // A random UUID serves as the multipart boundary, so it is practically never present in
        // the image bytes.
        j0_2 builder = new j0_2(UUID.randomUUID().toString());
        builder.c(l0_2.f);
        k0_2 part = d_2.e(headers, body);
        builder.c.add(part);
        l0_2 data = builder.b();

        p0_2 request = new p0_2();
        request.g(data);
        request.i(url);
        HttpHelper.addDefaultHeaders(request);
        HttpHelper.addAuthorization(request, token);
        UidResponse response = (UidResponse) HttpHelper.parseResponse(UidResponse.class, HttpHelper.execute(app, request));
        return response != null ? response.getData() : null;
    }

  public static ErrorResponse deleteUserAccount(WTAApplication app, String token,
      Explanation explanation) {
    String url = Uri.parse(endpointUrl("DeleteUserAccount")).toString();
    GlobalHolder globalHolder = GlobalHolder.getInstance();
    String payload = ((Gson) globalHolder.gson).toJson(explanation);
    u0_2 body = u0_2.create(JSON_MEDIA_TYPE, payload);
    p0_2 request = new p0_2();
    request.g(body);
    request.i(url);
    addDefaultHeaders(request);
    addAuthorization(request, token);
    // The ErrorResponse is parsed from a successful reply; error statuses throw inside execute
    // instead.
    return (ErrorResponse) parseResponse(ErrorResponse.class, execute(app, request));
  }
}
