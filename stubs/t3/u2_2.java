// Stand-in for GMS measurement's logger (zzeh); n/v/... are its per-level channels.
package t3;

public class u2_2 {
    public final Channel n = new Channel();
    public final Channel v = new Channel();

    public static class Channel {
        public void b(String message) {
        }

        public void c(Object value, String message) {
        }
    }
}
