// Stand-in for the GMS measurement SDK's internal error-event listener (AppMeasurement internals, not served).
package measurement;

import android.os.Bundle;

public interface ErrorEventListener {
    void onEvent(String origin, Bundle bundle);
}
