// Stand-in for Play Core's internal ServiceConnectionManager (lock f, pending requests e, request counter k, logger b, handler a()); no Play Store service can be bound here.
package g5;

import android.os.Handler;
import android.os.HandlerThread;

import binder.PlayCoreLogger;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class k_2 {
    public final PlayCoreLogger b;
    public final Object f = new Object();
    public final Set<TaskCompletionSource<?>> e = new HashSet<>();
    public final AtomicInteger k = new AtomicInteger();
    private Handler handler;

    public k_2(PlayCoreLogger logger) {
        b = logger;
    }

    /** The handler of the connection's own thread, started on first use. */
    public Handler a() {
        synchronized (f) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread(b.a);
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            return handler;
        }
    }
}
