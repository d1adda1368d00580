/*
 * Builds one process-wide set of executors on the first getInstance call; every later caller
 * shares the same pools and main-thread handler.
 */
package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's shared executors: network work, disk work, other background work, and the main
 * thread's handler.
 */
public final class AppExecutors {
    private static AppExecutors instance;

    public final Executor executor;
    public final Executor diskIO;
    public final Executor backgroundExecutor;
    public final Handler mainThread;

    private AppExecutors() {
        // At most three tasks run at once here; further ones wait in the queue.
        executor = Executors.newFixedThreadPool(3);
        // A single thread runs disk tasks one at a time, in submission order.
        diskIO = Executors.newSingleThreadExecutor();
        backgroundExecutor = Executors.newCachedThreadPool();
        mainThread = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that two first callers cannot build two sets of pools.
     */
    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }
}
