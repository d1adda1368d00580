// Stand-in for Firebase Remote Config's ConfigFetchHandler (internal), reached only by com.mapbox.common.location.a_2.
package configfetch;

public class RemoteConfigClient {
    public static final int[] STATUS_CODES = {2, 4, 8, 16, 32, 64, 128, 256};
    public ConfigPrefs configPrefs;
}
