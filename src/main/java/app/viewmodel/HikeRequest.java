package app.viewmodel;

/**
 * A hike id plus the load-cached flag. LookupMapper kind 1 uses only the hike id.
 */
public final class HikeRequest {
    public final String hikeId;
    public final boolean loadCached;

    public HikeRequest(String hikeId, boolean loadCached) {
        this.hikeId = hikeId;
        this.loadCached = loadCached;
    }
}
