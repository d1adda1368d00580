package org.oblarel.data;

import java.util.List;

/**
 * Holds either hikes or search params. Each constructor sets the other field to null.
 */
public final class HikeResult {
    public final List<HikeBundle> hikes;
    public final SearchParams searchParams;

    public HikeResult(List<HikeBundle> hikes) {
        this.hikes = hikes;
        this.searchParams = null;
    }

    public HikeResult(SearchParams searchParams) {
        this.hikes = null;
        this.searchParams = searchParams;
    }
}
