package app.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import tasks.TaskResultSource;

public final class ReviewResultReceiver extends ResultReceiver {
    public final TaskResultSource callback;
    public ReviewResultReceiver(Handler handler, TaskResultSource callback) {
        super(handler);
        this.callback = callback;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        // The result code and bundle are ignored; any result completes the task with null.
        this.callback.setResult(null);
    }
}
