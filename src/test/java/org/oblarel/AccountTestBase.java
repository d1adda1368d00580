package org.oblarel;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkGenerationalId;

import org.junit.After;
import org.junit.Before;
import org.oblarel.bookmarks.SessionStore;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.network.ServerEnvironment;
import app.network.WtaApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * Account tests against the stand-in service. SessionStore and WtaApi.baseUrl are process-wide, so they start empty
 * and on PRODUCTION for each test, as in a new process.
 */
public abstract class AccountTestBase extends WebServiceTestBase {

    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @Before
    public void freshProcessState() {
        SessionStore.INSTANCE.userName = null;
        SessionStore.INSTANCE.authToken = null;
        WtaApi.baseUrl = ServerEnvironment.PRODUCTION.baseUrl;
    }

    @After
    public void restoreProcessState() {
        freshProcessState();
        background.shutdownNow();
    }

    static WTAApplication app() {
        return (WTAApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs a blocking call of the app off the main thread, as the app does. */
    <T> T call(Callable<T> task) throws Exception {
        try {
            return background.submit(task).get();
        } catch (java.util.concurrent.ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    /** Logs in through WtaApi and stores the session as the login screen does; returns the token. */
    String signIn(String user, String password) throws Exception {
        String token = call(() -> WtaApi.login(app(), user, password));
        SessionStore.INSTANCE.saveCredentials(user, token);
        return token;
    }

    /** Lets the main looper run until the condition holds (background work runs on real threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of the snackbars shown in the activity's window. */
    static String snackbarText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getId() == R.id.snackbar_text) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Runs the enqueued unique work the way WorkManager's scheduler does once its constraints are met (the host never
     * reports battery/network state that meets them), and waits until it has finished.
     */
    static WorkInfo runUniqueWork(Context context, String name) throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
        WorkInfo info = workManager.getWorkInfosForUniqueWork(name).get().get(0);
        workManager.startWork(new StartStopToken(new WorkGenerationalId(info.getId().toString(), 0)));
        WorkInfo[] last = {info};
        waitFor(() -> {
            try {
                last[0] = workManager.getWorkInfoById(info.getId()).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return last[0].getState().isFinished();
        });
        return last[0];
    }
}
