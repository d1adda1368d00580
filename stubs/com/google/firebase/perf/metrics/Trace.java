// Stand-in for Firebase Perf com.google.firebase.perf.metrics.Trace (l name, s/t start/end timers, m counters, p subtraces, o_3 sessions).
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.util.Timer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Trace {
    public String l;
    public Timer s;
    public Timer t;
    public final Map m = new HashMap();
    public final ArrayList p = new ArrayList();
    public final List o_3 = new ArrayList();
    private final Map<String, String> attributes = new HashMap<>();

    public Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }
}
