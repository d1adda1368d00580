package org.oblarel.data;

import java.util.List;

/**
 * Holds either hikes or an error. Each constructor sets the other field to null.
 */
public final class HikeResult {
    public final List<HikeBundle> hikes;
    public final SearchParams error;

    public HikeResult(List<HikeBundle> hikes) {
        this.hikes = hikes;
        this.error = null;
    }

    public HikeResult(SearchParams error) {
        this.hikes = null;
        this.error = error;
    }
}
