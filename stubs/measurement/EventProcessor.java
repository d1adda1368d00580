// Stand-in for the GMS measurement SDK's internal event logger (AppMeasurement internals, not served).
package measurement;

import android.os.Bundle;

public interface EventProcessor {
    void logEvent(String origin, String name, Bundle params, boolean a, boolean b, long timestampMillis);
}
