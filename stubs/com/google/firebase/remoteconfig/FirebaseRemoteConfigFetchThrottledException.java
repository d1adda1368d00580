// Stand-in for Firebase Remote Config's FirebaseRemoteConfigFetchThrottledException, reached only by com.mapbox.common.location.a_2.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigFetchThrottledException extends Exception {
    public FirebaseRemoteConfigFetchThrottledException(String message) {
        super(message);
    }
}
