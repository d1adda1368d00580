// Stand-in for GMS measurement's AppMeasurementService core (t = scion, a() = worker, l = network response handler).
package t3;

import java.util.Map;

public class o5_2 {
    public r3_2 t;

    public Worker a() {
        return new Worker();
    }

    public void l(String tag, int level, Throwable exception, byte[] data, Map overrides) {
    }

    public static class Worker {
        public void q(Runnable runnable) {
            runnable.run();
        }
    }
}
