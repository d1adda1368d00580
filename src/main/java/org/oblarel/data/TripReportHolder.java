package org.oblarel.data;

/**
 * Wraps a single TripReport reference, set once.
 */
public final class TripReportHolder {
    public final TripReport tripReport;
    public TripReportHolder(TripReport tripReport) {
        this.tripReport = tripReport;
    }
}
