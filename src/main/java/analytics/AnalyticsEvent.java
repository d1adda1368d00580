package analytics;

/**
 * Screens and areas that analytics events are filed under.
 */
public enum AnalyticsEvent {
    ABOUT,
    BOOKMARKS_LIST,
    COMMENTARY,
    HIKES_LIST,
    HIKES_MAP,
    HIKE_DETAILS,
    HIKE_RECOMMENDER_LIST,
    HOME,
    LOGIN_CREATE_ACCOUNT,
    RECENTS_LIST,
    REQUEST_ACCOUNT_DELETION,
    TRIP_DETAILS,
    TRIP_REPORT,
    TRIP_REPORT_LIST
}
