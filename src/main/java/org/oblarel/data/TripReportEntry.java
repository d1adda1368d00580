/*
 * Gson model pairing a hike id with its most recent trip report summary and a completion flag; the
 * constructor also lets code build one directly. The hike id has no getter.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class TripReportEntry {
    public TripReportEntry(String hikeId, TripReportSummary mostRecentTripReport, boolean completed) {
        this.hikeId = hikeId;
        this.mostRecentTripReport = mostRecentTripReport;
        this.completed = completed;
    }

    @SerializedName("hike-id")
    private String hikeId;

    @SerializedName("most-recent-tripreport")
    private TripReportSummary mostRecentTripReport;

    @SerializedName("completed")
    private boolean completed;

    public TripReportSummary getMostRecentTripReport() {
        return mostRecentTripReport;
    }

    public boolean isCompleted() {
        return completed;
    }
}
