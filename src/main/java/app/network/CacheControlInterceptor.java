/*
 * Rewrites each response passing through the OkHttp chain so that it carries Cache-Control
 * max-age=31536000 (365 days), replacing any value the server sent.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class CacheControlInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Response.Builder builder = response.newBuilder();
        builder.header("Cache-Control", "max-age=31536000");
        return builder.build();
    }
}
