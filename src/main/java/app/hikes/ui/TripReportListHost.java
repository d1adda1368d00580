package app.hikes.ui;

/** Implemented by the parent fragment of {@link SearchFilterFragment}. */
public interface TripReportListHost {}
