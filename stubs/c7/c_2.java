// Stand-in for firebase-common GlobalLibraryVersionRegistrar-style singletons (k, l = lazily created instances; j = held value).
package c7;

import com.google.firebase.heartbeatinfo.HeartBeatConsumer;

public class c_2 {
    public static c_2 k;
    public static c_2 l;
    public final int kind;
    public Object j;

    public c_2(int kind) {
        this.kind = kind;
        if (kind == 3) {
            // kind 3 holds the heartbeat consumer instance
            this.j = new HeartBeatConsumer() {
            };
        }
    }
}
