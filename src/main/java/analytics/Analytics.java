/*
 * Static logging facade: every call ends in Log.d under one tag, and the aliases below only
 * forward to trackScreen or one of the two logEvent overloads. Changing the output format
 * therefore means editing just those three methods, and any alias can be removed once no caller
 * uses it.
 */
package analytics;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics facade. No analytics service is configured, so screens and events are
 * written to the log.
 */
public final class Analytics {
    /**
     * Shared by every output line, so filtering logcat by this tag shows all screens and events.
     */
    private static final String TAG = "Analytics";

    /**
     * No instances; every member is static.
     */
    private Analytics() {
    }

    public static void trackScreen(Context context, String screen) {
        Log.d(TAG, "screen " + screen);
    }

    /** Logs an action (an int code) under the event's category. */
    public static void logEvent(AnalyticsEvent event, int action) {
        // The event prints by its enum constant name, because AnalyticsEvent does not override
        // toString; logEvent(HOME, 3) logs "event HOME action 3".
        Log.d(TAG, "event " + event + " action " + action);
    }

    public static void logEvent(AnalyticsEvent event, int action, String label) {
        // String concatenation prints a null label as "null" rather than throwing.
        Log.d(TAG, "event " + event + " action " + action + " label " + label);
    }

    // The callers name the same three calls in several ways; each name below is one of them.

    public static void setScreen(Context context, String screen) {
        // Same result as calling trackScreen directly.
        trackScreen(context, screen);
    }

    public static void logScreen(Context context, String screen) {
        trackScreen(context, screen);
    }

    public static void log(AnalyticsEvent event, int action) {
        logEvent(event, action);
    }

    public static void track(AnalyticsEvent event, int action) {
        logEvent(event, action);
    }

    public static void trackAction(AnalyticsEvent event, int action) {
        logEvent(event, action);
    }

    public static void trackEvent(AnalyticsEvent event, int action) {
        logEvent(event, action);
    }

    /**
     * Chosen over the two-argument track by argument count; it goes to the labelled logEvent.
     */
    public static void track(AnalyticsEvent event, int action, String label) {
        logEvent(event, action, label);
    }

    public static void logAction(AnalyticsEvent event, int action, String label) {
        logEvent(event, action, label);
    }

    public static void logEventWithLabel(AnalyticsEvent event, int action, String label) {
        logEvent(event, action, label);
    }

    public static void logItemEvent(AnalyticsEvent event, int action, String label) {
        logEvent(event, action, label);
    }

    public static void logWithLabel(AnalyticsEvent event, int action, String label) {
        logEvent(event, action, label);
    }

    public static void trackWithLabel(AnalyticsEvent event, int action, String label) {
        logEvent(event, action, label);
    }

    public static void trackActionWithLabel(AnalyticsEvent event, int action, String label) {
        logEvent(event, action, label);
    }

    public static void trackEventWithText(AnalyticsEvent event, int action, String label) {
        logEvent(event, action, label);
    }
}
