/*
 * Acting as Application.ActivityLifecycleCallbacks, it writes a debug line when each activity is
 * created, resumed or destroyed. The other four callbacks are deliberately empty.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs the activities' lifecycle.
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "LifecycleTracker";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getSimpleName drops the package, so the line holds only the class name.
        Log.d(TAG, "created " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "resumed " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "destroyed " + activity.getClass().getSimpleName());
    }
}
