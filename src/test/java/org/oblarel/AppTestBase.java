package org.oblarel;

import androidx.work.impl.WorkManagerImpl;

import com.squareup.picasso.Picasso;

import org.junit.After;

import java.lang.reflect.Field;

import app.backpack.sync.HikeUtils;

/**
 * Robolectric creates a new WTAApplication for every test in one JVM; the process-wide singletons that
 * onCreate installs (Picasso, WorkManager) are cleared after each test, as a new process would start without them,
 * and so is material's SnackbarManager, whose current snackbar would otherwise be one from an activity already gone;
 * so is the home screen's month that the developer setting caches.
 */
public abstract class AppTestBase {

    static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    static void clearProcessSingletons() throws Exception {
        clearStatic(Picasso.class, "singleton");
        clearStatic(WorkManagerImpl.class, "sDefaultInstance");
        clearStatic(WorkManagerImpl.class, "sDelegatedInstance");
        clearStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
        HikeUtils.cachedIndex = -1;
    }

    @After
    public void clearSingletons() throws Exception {
        clearProcessSingletons();
    }
}
