/*
 * Serializes a commentary to JSON, posts it with the user's token to the Commentary endpoint, and
 * wraps the Commentary from the parsed reply in a CommentaryHolder.
 */
package app.report;

import android.net.Uri;

import com.google.gson.Gson;

import java.util.concurrent.Executor;

import org.oblarel.WTAApplication;
import org.oblarel.data.CommentaryResponse;
import org.oblarel.data.Commentary;
import org.oblarel.data.CommentaryHolder;
import org.oblarel.data.Upvotable;

import app.network.HttpHelper;
import app.network.MediaTypes;
import app.network.TaggedHolder;
import app.network.WtaApi;

import executors.AppExecutors;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class CommentaryUploader {
    public static CommentaryUploader instance;
    /**
     * The shared executor from AppExecutors, taken once at construction.
     */
    public final Executor executor;

    public CommentaryUploader() {
        Executor executor = (Executor) AppExecutors.getInstance().executor;
        this.executor = executor;
    }

    /**
     * Uploads the commentary to the server.
     *
     * @return a holder with the returned trip report, or with null when none came back
     */
    public static CommentaryHolder uploadCommentary(WTAApplication context, String token, Upvotable commentary) {
        String uri = Uri.parse(WtaApi.endpointUrl("Commentary")).toString();

        String jSend = ((Gson) TaggedHolder.getInstance().target).toJson(commentary);

        RequestBody body = RequestBody.create(MediaTypes.JSON_MEDIA_TYPE, jSend);

        Request.Builder request = new Request.Builder();
        request.post(body);
        request.url(uri);
        HttpHelper.addDefaultHeaders(request);
        // Authorization carries the caller's token and is added after the default headers.
        HttpHelper.addAuthorization(request, token);

        CommentaryResponse res = (CommentaryResponse) HttpHelper.parseResponse(CommentaryResponse.class, HttpHelper.execute(context, request));
        Commentary trip;
        // A null parsed response leaves trip null, and the returned holder then wraps null instead
        // of being null itself.
        if (res != null) {
            trip = res.getData();
        } else {
            trip = null;
        }
        // tag the returned report with the commentary id
        if (trip != null) {
            trip.url = commentary.getId();
        }
        return new CommentaryHolder(trip);
    }
}
