package app.hikes;

/** Receives the thumbnail actions of a ThumbAdapter (TripReportPhotoFragment). */
public interface ReportActionListener {}
