/*
 * Exchanges the stored auth token with WtaApi for a new one and saves it in the SessionStore field
 * and its preferences under "auth_token". Both stores change under the session's write lock. Code
 * holding the read lock therefore never sees one updated without the other. Without a token, or
 * when the network call fails, the old token is left unchanged.
 */
package org.oblarel.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.oblarel.bookmarks.SessionStore;

import app.errors.NetworkException;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.oblarel.WTAApplication;

import app.network.WtaApi;

public class RefreshTokenWorker extends Worker {

    public RefreshTokenWorker(Context ctx, WorkerParameters params) {
        super(ctx, params);
    }

    @Override
    public final Result doWork() {
        SessionStore session = SessionStore.INSTANCE;
        String oldToken = session.getAuthToken();
        if (oldToken != null) {
            try {
                // Only a NetworkException is caught here; the old token stays in place until a
                // later run.
                String newToken = WtaApi.getToken(WTAApplication.instance, oldToken);
                ReentrantReadWriteLock lock = session.lock;
                lock.writeLock().lock();
                try {
                    session.authToken = newToken;
                    session.getPreferences().edit().putString("auth_token", newToken).apply();
                } finally {
                    lock.writeLock().unlock();
                }
                Log.d(RefreshTokenWorker.class.getSimpleName(), "Successfully refreshed auth token");
            }
            catch (NetworkException e) {
                Log.w(RefreshTokenWorker.class.getSimpleName(), "Unable to refresh auth token", e);
            }
        }
        else {
            Log.d(RefreshTokenWorker.class.getSimpleName(), "Auth token is null, nothing to do");
        }
        // Returned on every branch, so WorkManager does not retry a failed refresh.
        return Result.success();
    }

}
