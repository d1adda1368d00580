// Stand-in for Crashlytics CrashlyticsController (e = background worker).
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsController {
    public final Worker e = new Worker();

    public static class Worker {
        public void u(Runnable runnable) {
            runnable.run();
        }
    }
}
