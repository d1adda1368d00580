// Stand-in for Firebase Remote Config's ConfigFetchHandler (internal), reached only by com.mapbox.common.location.a_2 and DispatchAdapter (FetchResponse).
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public static final int[] BACKOFF_TIME_DURATIONS_IN_MINUTES = {2, 4, 8, 16, 32, 64, 128, 256};
    public ConfigMetadataClient configPrefs;

    public static class FetchResponse {
    }
}
