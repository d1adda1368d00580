/*
 * Maps each input to a new MutableLiveData that a background task fills, and picks the task by
 * kind. Kind 0 takes a Hike and queues a ReportTask with its uid and title. Any other kind takes a
 * Pair and queues a TaskRunnable with code 26. Both branches run on the holder's target, which
 * must be an Executor or the cast throws, and they return the LiveData before the task has run.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.Executor;
import android.util.Pair;
import kotlin.jvm.functions.Function1;
import org.oblarel.data.Hike;
import app.report.DispatchHolder;
import report.ReportTask;
import app.tasks.TaskRunnable;

public final class FetchMapper implements Function1 {
    public final int kind;
    public final DispatchHolder holder;

    public FetchMapper(DispatchHolder dispatchHolder, int kind) {
        this.kind = kind;
        this.holder = dispatchHolder;
    }

    @Override
    public final Object invoke(Object input) {
        int kind = this.kind;
        DispatchHolder dispatchHolder = this.holder;
        switch (kind) {
            case 0:
                Hike hike = (Hike) input;
                // getClass() only forces a NullPointerException when the holder is null, so a
                // missing holder fails before any work is queued.
                dispatchHolder.getClass();
                String uid = hike.getUid();
                String title = hike.getTitle();
                MutableLiveData hikeData = new MutableLiveData();
                ((Executor) dispatchHolder.target).execute(new ReportTask(uid, title, hikeData, 1));
                return hikeData;
            default:
                Pair loadResult = (Pair) input;
                dispatchHolder.getClass();
                MutableLiveData resultData = new MutableLiveData();
                ((Executor) dispatchHolder.target).execute(new TaskRunnable(loadResult, 26, resultData));
                return resultData;
        }
    }
}
