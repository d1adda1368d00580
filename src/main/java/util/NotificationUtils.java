package util;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Posts the upload service's notifications.
 */
public final class NotificationUtils {

    /**
     * Sets the text, and the title when one is given, then posts the notification under id. The
     * app name is the title when none is given.
     */
    public static void showNotification(Context context, NotificationCompat.Builder builder, String text, int id, String title) {
        builder.setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()));
        builder.setContentText(text);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
