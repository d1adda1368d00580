// Stand-in for ConstraintTrackingWorker's private state in WorkManager 2.8.1 (lock, areConstraintsUnmet, future; no public API).
package workutils;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;

public class TrackingWorker {
    public final Object lock = new Object();
    public volatile boolean areConstraintsUnmet;
    public final SettableFuture<ListenableWorker.Result> future = SettableFuture.create();
}
