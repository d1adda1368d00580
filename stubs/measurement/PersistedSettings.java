// Stand-in for GMS measurement's persisted settings (s flag, v/w longs, B string).
package measurement;

public class PersistedSettings {
    public final BooleanPref s = new BooleanPref();
    public final LongPref v = new LongPref();
    public final LongPref w = new LongPref();
    public final StringPref B = new StringPref();

    public boolean s(long timeMillis) {
        return false;
    }

    public static class BooleanPref {
        private boolean value;

        public void a(boolean value) {
            this.value = value;
        }

        public boolean b() {
            return value;
        }
    }

    public static class LongPref {
        public long value;

        public void b(long value) {
            this.value = value;
        }
    }

    public static class StringPref {
        public String value;

        public String b() {
            return value;
        }
    }
}
