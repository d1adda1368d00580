package app.channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Builds the channel that trip-report upload notifications are posted to (API 26+).
 */
public final class ChannelFactory {
    public static final String CHANNEL_ID = "trip_report_notifications";

    private ChannelFactory() {
    }

    public static NotificationChannel create(CharSequence name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
