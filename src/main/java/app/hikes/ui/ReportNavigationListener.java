package app.hikes.ui;

/** Implemented by the activity hosting the trip report steps (SubmitTripReportActivity). */
public interface ReportNavigationListener {}
