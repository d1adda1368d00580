package app.hikes.ui;

/** Implemented by the activity holding the trip report being drafted (SubmitTripReportActivity). */
public interface ReportDataProvider {}
