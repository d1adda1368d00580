package app.network;

import android.app.ActivityManager;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import p8.m0_2;
import p8.n0_2;

import app.backpack.sync.z_2;

/**
 * Holds a shared {@link n0_2} instance, configured with a cache and two 30-second timeouts.
 */
public final class HttpClientHolder {

    public static HttpClientHolder instance;

    public final n0_2 client;

    public HttpClientHolder(Context context) {
        m0_2 builder = new m0_2();

        TimeUnit unit = TimeUnit.SECONDS;
        // Two 30-second timeouts are set on the builder.
        builder.s = q8.c_2.b(30L, unit);
        builder.t = q8.c_2.b(30L, unit);

        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // Same one-eighth-of-memory-class sizing as the image client, but under "okhttp", so the
        // two caches keep separate directories.
        int cacheSize = activityManager.getMemoryClass() * 1048576 / 8;
        p8.h_2 cacheDir = z_2.C(cacheSize, context, "okhttp");
        // When no cache is returned, the client runs without one.
        if (cacheDir != null) {
            builder.k = cacheDir;
        }

        this.client = new n0_2(builder);
    }
}
