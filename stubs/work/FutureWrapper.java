// Stand-in for WorkManager's WorkerWrapper internals: the worker's result future.
package work;

import androidx.work.impl.utils.futures.AbstractFuture;

public class FutureWrapper {
    public AbstractFuture future;
}
