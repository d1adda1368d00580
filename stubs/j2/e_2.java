// Stand-in for datatransport SchedulerConfig.Builder (i = clock, j = priority map).
package j2;

import java.util.HashMap;

public class e_2 {
    public final int kind;
    public Object i;
    public Object j = new HashMap();

    public e_2(int kind) {
        this.kind = kind;
    }
}
