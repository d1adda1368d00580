// Stand-in for obfuscated AutoValue builders merged under one name: datatransport SchedulerConfig.ConfigValue.Builder (kind 17: j delta, k maxAllowedDelay, l flags, m() build), Crashlytics Thread.Builder (kind 29: j name, k importance, l frames, p() build) and TransportContext.Builder (M backendName, N priority, k extras, j() build).
package j2;

public class t_2 {
    public final int kind;
    public Object j;
    public Object k;
    public Object l;
    public Object backendName;
    public Object priority;

    public t_2(int kind) {
        this.kind = kind;
    }

    public Object m() {
        return this;
    }

    public Object p() {
        return this;
    }

    public t_2 M(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public t_2 N(Object priority) {
        this.priority = priority;
        return this;
    }

    public Object j() {
        return this;
    }
}
