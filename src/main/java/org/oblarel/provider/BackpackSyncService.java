/*
 * Runs one backpack sync on the IntentService worker thread and then announces it with a local
 * "backpack_sync_complete" broadcast. The sync is skipped when no user name or auth token is
 * stored. The broadcast is sent on both early returns and after the sync, whether it succeeded or
 * failed with a caught exception. Listeners can therefore rely on it to stop waiting.
 */
package org.oblarel.provider;

import android.app.IntentService;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.oblarel.bookmarks.SessionStore;

import app.errors.ReportSubmitException;
import app.errors.ResponseException;

import java.io.IOException;

import app.backpack.sync.BackpackSync;

/**
 * Service that runs a backpack sync with the server.
 */
public class BackpackSyncService extends IntentService {
    public static final int defaultValue = 0;

    public static final int STATUS_OK = 0;

    public BackpackSyncService() {
        super("BackpackSyncService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        // Without a signed-in user there is nothing to sync, but listeners still get the
        // completion signal.
        if (SessionStore.INSTANCE.getUserName() == null) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("backpack_sync_complete"));
            return;
        }
        String authToken = SessionStore.INSTANCE.getAuthToken();
        if (authToken == null) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("backpack_sync_complete"));
            return;
        }
        System.currentTimeMillis();
        try {
            // Uses the token read above, so a concurrent change to the session does not affect
            // this run.
            BackpackSync.syncWithServer(this, authToken);
        }
        catch (ResponseException e) {
            // ignored; completion is still broadcast below
        } catch (ReportSubmitException e) {
            // Clearing the stored token makes later runs return at the token check until a new
            // token is stored.
            SessionStore.INSTANCE.clearAuthToken();
        } catch (IOException | RemoteException | OperationApplicationException
                | RuntimeException e) {
            // ignored; completion is still broadcast below
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("backpack_sync_complete"));
    }

}
