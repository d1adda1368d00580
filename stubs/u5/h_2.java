// Stand-in for Crashlytics' writeToLog Runnable.
package u5;

import com.google.firebase.crashlytics.internal.common.CrashlyticsController;

public final class h_2 implements Runnable {
    public final CrashlyticsController controller;
    public final long timestamp;
    public final String message;

    public h_2(CrashlyticsController controller, long timestamp, String message) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.message = message;
    }

    /**
     * Empty here, unlike Crashlytics, which logs the message.
     */
    @Override
    public void run() {
    }
}
