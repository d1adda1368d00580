// Stand-in for Firebase Perf PerfSession (c = buildAndSort).
package x6;

import java.util.List;

public class a_2 {
    public static b7.v_2[] c(List sessions) {
        return null;
    }
}
