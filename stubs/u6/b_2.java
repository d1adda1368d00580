// Stand-in for Firebase Perf Counter (i = name, j = count).
package u6;

import java.util.concurrent.atomic.AtomicLong;

public class b_2 {
    public String i;
    public final AtomicLong j = new AtomicLong();
}
