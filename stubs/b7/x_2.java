// Stand-in for Firebase Perf TraceMetric.Builder (n name, l clientStartTimeUs, m durationUs, i copyOnWrite, j instance, g build).
package b7;

public class x_2 {
    public Object j = new a0_2();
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
