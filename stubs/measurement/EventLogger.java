// Stand-in for GMS measurement's event logger (q = logEvent, y = setUserProperty).
package t3;

import android.os.Bundle;

public class k4 {
    public void q(long timeMillis, Bundle params, String origin, String name) {
    }

    public void y(long timeMillis, Object value, String origin, String name) {
    }
}
