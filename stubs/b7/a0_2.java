// Stand-in for Firebase Perf TraceMetric proto (L = newBuilder; t/w = counters/custom attributes maps, u = add subtrace, y = add sessions).
package b7;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a0_2 extends s_2 {
    public final Map counters = new HashMap();
    public final Map attributes = new HashMap();
    public final List subtraces = new ArrayList();
    public final List sessions = new ArrayList();

    public static x_2 L() {
        return new x_2();
    }

    public static Map t(a0_2 metric) {
        return metric.counters;
    }

    public static void u(a0_2 metric, a0_2 subtrace) {
        metric.subtraces.add(subtrace);
    }

    public static Map w(a0_2 metric) {
        return metric.attributes;
    }

    public static void y(a0_2 metric, List sessions) {
        metric.sessions.addAll(sessions);
    }

    @Override
    public int h() {
        return 0;
    }

    @Override
    public void j(com.google.protobuf.j_2 output) {
    }
}
