package org.oblarel;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.oblarel.bookmarks.SessionStore;

import java.util.function.BooleanSupplier;

import app.network.WtaApi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trip report tests: the stand-in service, a fresh session, and a bounded wait for background work. */
public abstract class TripReportTestBase extends WebServiceTestBase {

    @Before
    @After
    public void clearSession() {
        SessionStore.INSTANCE.userName = null;
        SessionStore.INSTANCE.authToken = null;
    }

    /** Idles the main looper until the condition holds (background threads post their results to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Logs in at the service and keeps the session, as the log-in screen does. */
    static String logIn(String user, String password) {
        String token = WtaApi.login(WTAApplication.instance, user, password);
        SessionStore.INSTANCE.saveCredentials(user, token);
        return token;
    }
}
