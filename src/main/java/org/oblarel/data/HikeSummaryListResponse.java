/*
 * Holds the hike summaries that Gson reads from the "data" key.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps a list of [HikeSummary].
 */
public final class HikeSummaryListResponse {
    @SerializedName("data")
    List<HikeSummary> hikes;

    public List<HikeSummary> getHikes() {
        return hikes;
    }

    /**
     * Returns true only when the "data" key was absent or null; an empty list returns false.
     */
    public boolean isMissingHikes() {
        return hikes == null;
    }
}
