// Stand-in for Crashlytics AnalyticsEventReceiver (j = onEvent).
package t5;

import android.os.Bundle;

public interface a_2 {
    void j(String event, Bundle params);
}
