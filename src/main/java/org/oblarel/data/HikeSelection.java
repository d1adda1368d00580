package org.oblarel.data;

/**
 * Immutable pairing of a hike with a boolean; both are set once.
 */
public final class HikeSelection {
    public final Hike hike;
    public final boolean flag;

    public HikeSelection(Hike hike, boolean flag) {
        this.hike = hike;
        this.flag = flag;
    }
}
