package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps a [TripReport2].
 */
public final class TripReportResponse2 {
    @SerializedName("data")
    private TripReport2 tripReport;

    /**
     * Returns null when the response JSON has no "data" object.
     */
    public TripReport2 getTripReport() {
        return tripReport;
    }
}
