// Stand-in for datatransport SchedulerConfig (clock + per-priority config values).
package w2;

import java.util.Map;

public class b_2 {
    public final z2.a_2 clock;
    public final Map values;

    public b_2(z2.a_2 clock, Map values) {
        this.clock = clock;
        this.values = values;
    }
}
