/*
 * Completes the given task with null when any result arrives, whatever the result code and data,
 * on the handler supplied at construction.
 */
package app.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewResultReceiver extends ResultReceiver {
    public final TaskCompletionSource callback;
    public ReviewResultReceiver(Handler handler, TaskCompletionSource callback) {
        super(handler);
        this.callback = callback;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        // setResult throws IllegalStateException if the task is already complete, so a second
        // result would fail.
        this.callback.setResult(null);
    }
}
