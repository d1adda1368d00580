// Stand-in for AppMeasurementSdk.OnEventListener.
package o5;

import android.os.Bundle;

public interface b_2 {
    void onEvent(String origin, String name, Bundle params, long timestamp);
}
