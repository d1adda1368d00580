/*
 * Builds one OkHttpClient with 30-second connect and read timeouts. When a cache directory can be
 * created, it also gets a disk cache named "okhttp", sized to one eighth of the memory class.
 */
package app.network;

import android.app.ActivityManager;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import app.backpack.sync.HikeUtils;

/**
 * Holds a shared {@link OkHttpClient} instance, configured with a cache and two 30-second timeouts.
 */
public final class HttpClientHolder {

    public static HttpClientHolder instance;

    public final OkHttpClient client;

    public HttpClientHolder(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(30L, unit);
        builder.readTimeout(30L, unit);

        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // A memory class of 192 gives 192 * 1048576 / 8 = 25165824 bytes (24 MB).
        int cacheSize = activityManager.getMemoryClass() * 1048576 / 8;
        Cache cacheDir = HikeUtils.createCacheDir(cacheSize, context, "okhttp");
        if (cacheDir != null) {
            builder.cache(cacheDir);
        }

        this.client = builder.build();
    }
}
