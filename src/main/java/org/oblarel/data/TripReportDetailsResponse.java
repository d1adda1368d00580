/*
 * Holds the single trip report that Gson reads from the "data" key of a details response.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps a [TripReportDetails].
 */
public final class TripReportDetailsResponse {
    @SerializedName("data")
    private TripReportDetails tripReport;

    public TripReportDetails getTripReport() {
        return tripReport;
    }
}
