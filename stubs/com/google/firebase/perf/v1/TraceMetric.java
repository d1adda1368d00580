// Stand-in for Firebase Perf TraceMetric proto (t/w = counters/custom attributes maps, u = add subtrace, y = add sessions; Builder: n name, l clientStartTimeUs, m durationUs, i copyOnWrite, j instance, g build).
package com.google.firebase.perf.v1;

import com.google.protobuf.GeneratedMessageLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds counters, attributes, subtraces and sessions in plain collections; the Builder's name,
 * start time and duration stay on the Builder, g returns the message without them, and h and j
 * serialize nothing, unlike protobuf.
 */
public class TraceMetric extends GeneratedMessageLite {
    public final Map counters = new HashMap();
    public final Map attributes = new HashMap();
    public final List subtraces = new ArrayList();
    public final List sessions = new ArrayList();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Map t(TraceMetric metric) {
        return metric.counters;
    }

    public static void u(TraceMetric metric, TraceMetric subtrace) {
        metric.subtraces.add(subtrace);
    }

    public static Map w(TraceMetric metric) {
        return metric.attributes;
    }

    public static void y(TraceMetric metric, List sessions) {
        metric.sessions.addAll(sessions);
    }

    @Override
    public int h() {
        return 0;
    }

    @Override
    public void j(com.google.protobuf.j_2 output) {
    }

    public static class Builder {
        public Object j = new TraceMetric();
        public String name;
        public long clientStartTimeUs;
        public long durationUs;

        public void n(String name) {
            this.name = name;
        }

        public void l(long micros) {
            this.clientStartTimeUs = micros;
        }

        public void m(long micros) {
            this.durationUs = micros;
        }

        public void i() {
        }

        public Object g() {
            return j;
        }
    }
}
