package androidx.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import analytics.PermissionRequest;

import app.hikes.ui.RecommenderFragment;
import app.tasks.TaskRunnable;

import executors.AppExecutors;

import org.oblarel.WTAApplication;
import org.oblarel.bookmarks.DatabaseHelper;
import org.oblarel.fragment.RecentHikesFragment;

/** Runnable whose body is selected by {@link #kind}: 19 location rationale (RecommenderFragment), 20 recent hikes query (RecentHikesFragment). */
public final class b_2 implements Runnable {
    public final int kind;
    public final Object target;

    public b_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 19: {
                RecommenderFragment fragment = (RecommenderFragment) target;
                new PermissionRequest(fragment, 0, fragment.locationPermissionLauncher).run();
                return;
            }
            default: {
                // Runs on the background executor; the cursor is handed to the list on the main thread.
                RecentHikesFragment fragment = (RecentHikesFragment) target;
                SQLiteDatabase db = new DatabaseHelper(WTAApplication.instance).getReadableDatabase();
                Cursor cursor = db.query("recent_hikes", null, null, null, null, null, "last_viewed_timestamp DESC");
                AppExecutors.getInstance().mainThread.post(new TaskRunnable(fragment, 23, cursor));
                return;
            }
        }
    }
}
