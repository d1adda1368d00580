/*
 * Sends the app's HTTP calls and turns their replies into objects or exceptions. Callers fill a
 * Request.Builder, add the shared headers with addDefaultHeaders and, when they have a token,
 * addAuthorization, then pass the builder to execute. execute requires connectivity, stamps a
 * User-Agent, sends the request through a lazily created shared client and maps status codes to
 * exceptions. Successful bodies are read into objects by parseResponse, and 400 and 401 bodies are
 * read into ApiError arrays by parseErrorDetails, both with the Gson held by TaggedHolder.
 */
package app.network;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;

import org.oblarel.data.ApiError;
import org.oblarel.data.ApiErrorResponse;

import app.errors.BadRequestException;
import app.errors.ForbiddenException;
import app.errors.NetworkException;
import app.errors.NoConnectionException;
import app.errors.ReportSubmitException;

import okhttp3.Request;
import okhttp3.Response;

import app.util.StringUtils;

public abstract class HttpHelper {
  /**
   * Status codes that execute returns instead of throwing on, filled by the static block. Any
   * other 2xx code, such as 206, ends in a NetworkException.
   */
  public static final HashSet successCodes = new HashSet();
  /**
   * Written into every User-Agent header. It is volatile, so a value set on one thread is seen by
   * the threads that send requests.
   */
  public static volatile int clientVersion;

  /**
   * The token is sent exactly as given, with no scheme prefix. addHeader appends, so calling this
   * twice sends two Authorization headers.
   */
  public static void addAuthorization(Request.Builder request, String token) {
    if (token != null) {
      request.addHeader("Authorization", token);
    }
  }

  public static void addDefaultHeaders(Request.Builder request) {
    String encoded = null;
    Date now = new Date();
    // The date uses Locale.US digits and the device's default time zone, so the header value
    // changes at local midnight.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    String dateString = formatter.format(now);
    String version = "YOUR_API_KEY ";
    // The API key header is the Base64 of the key followed by today's date.
    String authorizationData = version + dateString;
    try {
      // NO_WRAP keeps the Base64 text on one line, as a header value needs. If UTF-8 were
      // unsupported, encoded stays null and the key header is left out.
      encoded = Base64.encodeToString(authorizationData.getBytes("UTF-8"), Base64.NO_WRAP);
    } catch (UnsupportedEncodingException ignore) {
    }
    if (encoded != null) {
      // header() replaces any earlier value, unlike addHeader, so calling addDefaultHeaders twice
      // leaves one copy of each header.
      request.header("X-WTA-APIKey", encoded);
    }
    request.header("Content-Type", "application/json");
  }

  public static Response execute(Context context, Request.Builder request) {
    // The connectivity check runs before the client is touched, so an offline device fails fast
    // with NoConnectionException.
    if (!StringUtils.isOnline(context)) {
      throw new NoConnectionException();
    }
    request.header("User-Agent", String
        .format("Trailblazer/%s Android/%s", clientVersion, Build.VERSION.SDK_INT));
    Request output = request.build();
    try {
      HttpClientHolder holder;
      // Locking on the class ensures only one HttpClientHolder is created when threads race on the
      // first call. The context from that first call is the one the holder keeps.
      synchronized (HttpClientHolder.class) {
        if (HttpClientHolder.instance == null) {
          HttpClientHolder.instance = new HttpClientHolder(context);
        }
        holder = HttpClientHolder.instance;
      }
        // This is a blocking call, so execute must run off the main thread.
        Response response = FirebasePerfOkHttpClient.execute(holder.client.newCall(output));
      int code = response.code();
      // For 400 and 401 the error body is parsed into the exception, and parseErrorDetails closes
      // the body. For 403 and other codes outside successCodes the response is closed here,
      // because nothing reads it.
      if (code == 400) {
        ApiError[] details = parseErrorDetails(response);
        throw new BadRequestException(response.message(), details);
      } else if (code == 401) {
        ApiError[] details = parseErrorDetails(response);
        throw new ReportSubmitException(response.message(), details);
      } else if (code == 403) {
        response.close();
        throw new ForbiddenException();
      } else if (!successCodes.contains(code)) {
        response.close();
        throw new NetworkException("Unable to connect to api.example");
      } else {
        // The caller now owns the open response and must read or close its body. parseResponse
        // does this.
        return response;
      }
    } catch (IOException exception) {
      // Transport failures such as timeouts are rethrown as the unchecked NetworkException.
      throw new NetworkException(exception);
    }
  }

  /**
   * Reads the whole body into an instance of cl. Gson gives null for an empty body, which callers
   * treat as no data. Only JsonParseException is wrapped, and other runtime errors propagate.
   */
  public static Object parseResponse(Class cl, Response response) {
    InputStreamReader reader = null;
    InputStream stream;
      stream = response.body().byteStream();
    try {
      reader = new InputStreamReader(stream);
      Gson gson = ((Gson) TaggedHolder.getInstance().target);
      return gson.fromJson(reader, cl);
    } catch (JsonParseException exception) {
      throw new NetworkException(exception);
    } finally {
        if (reader != null) {
            try {
                // Closing the reader also closes the body stream, which releases the response.
                reader.close();
            } catch (IOException ignore) {
            }
        }
    }
  }

    /**
     * Returns null when the body is empty, is not JSON or has no errors. Every exception is
     * swallowed, so the caller still throws its own exception, with null details.
     */
    public static ApiError[] parseErrorDetails(Response response) {
        ApiError[] output = null;
        InputStream stream = null;
        InputStreamReader reader = null;
        try {
            stream = response.body().byteStream();
            reader = new InputStreamReader(stream);
            Gson gson = (Gson) TaggedHolder.getInstance().target;
            ApiErrorResponse apiErrorResponse = gson.fromJson(reader, ApiErrorResponse.class);
            if (apiErrorResponse != null) {
                output = apiErrorResponse.getErrors();
            }
        } catch (Exception ignore) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        return output;
    }

  static {
    // Only these four 2xx codes count as success in execute.
    successCodes.add(200);
    successCodes.add(201);
    successCodes.add(202);
    successCodes.add(204);
    new Random();
      clientVersion = 0;
  }
}
