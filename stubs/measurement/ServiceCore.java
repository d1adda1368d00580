// Stand-in for GMS measurement's AppMeasurementService core (t = main scion, a() = worker, l = network response handler).
package measurement;

import java.util.Map;

public class ServiceCore {
    public MeasurementService t;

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
