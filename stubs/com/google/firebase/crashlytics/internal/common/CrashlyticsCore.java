// Stand-in for Crashlytics CrashlyticsCore (d = start time, g = controller).
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsCore {
    public long d;
    public CrashlyticsController g;
}
