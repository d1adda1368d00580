/*
 * Pairs a Hike with a flag telling whether it came from cache.
 */
package org.oblarel.data;

public final class HikeSelection {
    public final Hike hike;
    public final boolean fromCache;

    public HikeSelection(Hike hike, boolean fromCache) {
        this.hike = hike;
        this.fromCache = fromCache;
    }
}
