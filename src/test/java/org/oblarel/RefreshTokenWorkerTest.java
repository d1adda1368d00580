/*
 * Tests of the RefreshTokenWorker unique work. After a real sign-in, running the work stores a new
 * token in preferences and SessionStore; the new token works against the service and the old one
 * is refused. With a token the service refuses, the work still succeeds and leaves the stored
 * token unchanged.
 */
package org.oblarel;

import android.preference.PreferenceManager;

import androidx.work.WorkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.bookmarks.SessionStore;
import org.robolectric.RobolectricTestRunner;

import app.errors.ReportSubmitException;
import app.report.ObjectWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** J9: the RefreshTokenWorker enqueued at start-up renews the stored token; a refused token is kept. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTokenWorkerTest extends AccountTestBase {

    private static String storedToken() {
        return PreferenceManager.getDefaultSharedPreferences(app()).getString("auth_token", null);
    }

    @Test
    public void workerRenewsStoredToken() throws Exception {
        // The token before the refresh is kept for comparison.
        String old = signIn("rowan_fell", "trail-mix-42");
        assertEquals(WorkInfo.State.SUCCEEDED, runUniqueWork(app(), "RefreshTokenWorker").getState());

        String renewed = storedToken();
        assertNotNull(renewed);
        assertNotEquals(old, renewed);
        assertEquals(renewed, SessionStore.INSTANCE.getAuthToken());
        assertEquals("rowan_fell", call(() -> ObjectWrapper.fetchProfile(app(), renewed)).getScreenname());
        try {
            // Fetching with the old token must throw ReportSubmitException; fail runs only if the
            // fetch succeeds.
            call(() -> ObjectWrapper.fetchProfile(app(), old));
            fail("the old token still works");
        } catch (ReportSubmitException expected) {
            // the service ends the old token on refresh
        }
    }

    @Test
    public void refusedTokenIsKept() throws Exception {
        // The service does not know this token. The work still ends SUCCEEDED but leaves the token
        // in both places.
        SessionStore.INSTANCE.saveCredentials("rowan_fell", "expired-token");
        assertEquals(WorkInfo.State.SUCCEEDED, runUniqueWork(app(), "RefreshTokenWorker").getState());
        assertEquals("expired-token", storedToken());
        assertEquals("expired-token", SessionStore.INSTANCE.getAuthToken());
    }
}
