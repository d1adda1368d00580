// Stand-in for Crashlytics CrashlyticsController (e = background worker).
package u5;

public class j_2 {
    public final Worker e = new Worker();

    public static class Worker {
        public void u(Runnable runnable) {
            runnable.run();
        }
    }
}
