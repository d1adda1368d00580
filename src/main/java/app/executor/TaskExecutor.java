package app.executor;

import android.os.Handler;

import androidx.activity.e_2;

import executors.AppExecutors;

import java.util.concurrent.Executor;

/**
 * Kind 0 needs delegate to be the AppExecutors and every other kind needs an Executor. A mismatched
 * pair throws ClassCastException on the first execute.
 */
public final class TaskExecutor
implements Executor {
    public final int kind;
    public final Object delegate;

    public TaskExecutor(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void execute(Runnable runnable) {
        int kind = this.kind;
        Object delegate = this.delegate;
        // Branches on the kind fixed at construction, so one instance always takes the same path.
        switch (kind) {
            case 0: {
                // Post directly to the holder's handler
                ((Handler)((AppExecutors)delegate).mainThread).post(runnable);
                return;
            }
            default: {
                // Hand the wrapped runnable to another executor
                ((Executor)delegate).execute(new e_2(15, runnable));
                return;
            }
        }
    }
}
