// Stand-in for GMS measurement's logger (verbose / error channels).
package measurement;

import android.util.Log;

public class MeasurementLogger {
    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel error = new Channel(Log.ERROR);

    public static class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void logValue(Object value, String message) {
            Log.println(priority, "FA", message + ": " + value);
        }
    }
}
