// Stand-in for Firebase Remote Config's FirebaseRemoteConfigFetchThrottledException, reached only by com.mapbox.common.location.a_2.
package app.remoteconfig;

public class ThrottledException extends Exception {
    public ThrottledException(String message) {
        super(message);
    }
}
