// Stand-in for GMS measurement's main scion (zzfr): p settings, q logger, o config, v clock, x event logger.
package t3;

public class r3_2 {
    public f3_2 p;
    public u2_2 q;
    public k2_2 o;
    public final Object v = new Object();
    public k4 x;

    public static void i(f3_2 settings) {
        if (settings == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void k(u2_2 logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void j(k4 events) {
        if (events == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public boolean g() {
        return false;
    }

    public Session p() {
        return new Session();
    }

    public static class Session {
        public void p() {
        }
    }
}
