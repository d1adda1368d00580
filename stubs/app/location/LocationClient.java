// Stand-in for the fused location provider's internal client (play-services-location not served), reached only by app.loader.CacheHolder mode 1.
package app.location;

import app.api.ListenerKey;

public class LocationClient {
    public void removeListener(ListenerKey key, Object callback) {
    }
}
