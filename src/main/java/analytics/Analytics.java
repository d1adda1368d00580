package analytics;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics facade. No analytics service is configured, so screens and events are
 * written to the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void trackScreen(Context context, String screen) {
        Log.d(TAG, "screen " + screen);
    }

    /** Logs an action (an int code) under the event's category. */
    public static void logEvent(AnalyticsEvent event, int action) {
        Log.d(TAG, "event " + event + " action " + action);
    }

    public static void logEvent(AnalyticsEvent event, int action, String label) {
        Log.d(TAG, "event " + event + " action " + action + " label " + label);
    }
}
