// Stand-in for Crashlytics AnalyticsEventReceiver (j = onEvent).
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void j(String event, Bundle params);
}
