package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps a "data" array of TripReportDetails. getData returns the list itself, or null when the key is
 * absent.
 */
public final class TripReportListResponse {
    @SerializedName("data")
    private List<TripReportDetails> data;

    public List getData() {
        return this.data;
    }
}
