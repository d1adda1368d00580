// Stand-in for GMS measurement's event logger (logEvent, setUserProperty).
package measurement;

import android.os.Bundle;

public class EventLogger {
    public void logEvent(long timeMillis, Bundle params, String origin, String name) {
    }

    public void setUserProperty(long timeMillis, Object value, String origin, String name) {
    }
}
