// Stand-in for Firebase Remote Config's ConfigMetadataClient (internal), reached only by com.mapbox.common.location.a_2.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

public class ConfigMetadataClient {
    public final Object lock = new Object();
    public SharedPreferences prefs;

    /** Records a throttled fetch (last_fetch_status 2). */
    public void updateLastFetchAsThrottled() {
        synchronized (lock) {
            prefs.edit().putInt("last_fetch_status", 2).apply();
        }
    }

    /** Records a failed fetch (last_fetch_status 1). */
    public void updateLastFetchAsFailed() {
        synchronized (lock) {
            prefs.edit().putInt("last_fetch_status", 1).apply();
        }
    }
}
