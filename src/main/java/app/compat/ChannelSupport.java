package app.compat;

/**
 * Called before notification channels are built, on API 26+ only. Channels need no set-up
 * beyond NotificationManagerCompat, so there is nothing to prepare.
 */
public final class ChannelSupport {
    private ChannelSupport() {
    }

    public static void prepare() {
    }
}
