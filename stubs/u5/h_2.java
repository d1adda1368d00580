// Stand-in for Crashlytics' writeToLog Runnable.
package u5;

public final class h_2 implements Runnable {
    public final j_2 controller;
    public final long timestamp;
    public final String message;

    public h_2(j_2 controller, long timestamp, String message) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public void run() {
    }
}
