/*
 * Holds the trip report summaries Gson reads from the "data" key; getSummaries returns them as a
 * raw List.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps a list of [TripReportSummary].
 */
public final class TripReportSearchResponse {
    @SerializedName("data")
    private List<TripReportSummary> summaries;

    public List getSummaries() {
        return summaries;
    }
}
