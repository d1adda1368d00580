package org.oblarel.data;

/**
 * Wraps a single Commentary reference, set once.
 */
public final class TripReportHolder {
    public final Commentary tripReport;
    public TripReportHolder(Commentary tripReport) {
        this.tripReport = tripReport;
    }
}
