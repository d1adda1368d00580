// Stand-in for WorkManager's WorkerWrapper internals: the result future and the worker.
package workutils;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.AbstractFuture;

public class Holder {
    public AbstractFuture future;
    public ListenableWorker worker;
}
