/*
 * Drives the backpack sync end to end: logs in through WtaApi, seeds bookmark rows through the
 * provider, runs BackpackSyncService's onHandleIntent on the test thread and checks the rows,
 * files and session state it leaves. A receiver collects the "backpack_sync_complete" local
 * broadcasts, so each run can be counted. BackpackTabTest reuses the static helpers.
 * SessionStore.INSTANCE is a singleton that AppTestBase does not reset, so the session is cleared
 * before and after each test.
 */
package org.oblarel;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.bookmarks.SessionStore;
import org.oblarel.provider.BackpackSyncService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.network.WtaApi;
import contract.BackpackContract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J40: BackpackSyncService / BackpackSync.syncWithServer against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class BackpackSyncTest extends WebServiceTestBase {

    static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Logs in through the Token endpoint and keeps the session as the login screen does. */
    static String logIn(String user, String password) {
        // The login must yield a token, which is saved with the user name so later service runs
        // see a signed-in user.
        String token = WtaApi.login((WTAApplication) RuntimeEnvironment.getApplication(), user, password);
        assertNotNull(token);
        SessionStore.INSTANCE.saveCredentials(user, token);
        return token;
    }

    /**
     * Sets both session fields to null so the next test starts with no user and no token.
     */
    static void clearSession() {
        SessionStore.INSTANCE.userName = null;
        SessionStore.INSTANCE.authToken = null;
    }

    /** A bookmark row as the hike screen's toggle leaves it: uid and title, synced or not. */
    static Uri bookmark(String uid, int synced) {
        // The title is set to the uid so a row the sync has filled in can be told apart, e.g.
        // "quillwater-falls" becoming "Quillwater Falls".
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("title", uid);
        values.put("synced", synced);
        return resolver().insert(BackpackContract.CONTENT_URI, values);
    }

    /** Runs the service the app starts, the way IntentService runs it. */
    static void runSyncService() {
        // create() runs the service's onCreate, then onHandleIntent is called directly, so the
        // sync finishes before the next line. Idling the main looper then delivers work posted
        // there, including the completion broadcast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackpackSyncService.class);
        Robolectric.buildIntentService(BackpackSyncService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** uid -> column value of every bookmark row, ordered by uid. */
    static List<String> rows(String column) {
        List<String> out = new ArrayList<>();
        try (Cursor c = resolver().query(BackpackContract.CONTENT_URI, new String[] {"uid", column}, null, null, "uid")) {
            while (c.moveToNext()) {
                out.add(c.getString(0) + "=" + c.getString(1));
            }
        }
        return out;
    }

    /**
     * Collects every completion broadcast in the test, so the size grows by one per service run.
     */
    private final List<Intent> completions = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            completions.add(intent);
        }
    };

    @Before
    public void listen() {
        // The session is cleared before registering, so a test that never logs in runs with no
        // session at all.
        clearSession();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter("backpack_sync_complete"));
    }

    @After
    public void forget() {
        clearSession();
    }

    @Test
    public void syncPostsChangesFetchesDetailsAndMergesServerBackpack() throws Exception {
        // Two unsynced bookmarks, one of them marked hiked with a change timestamp, so the sync
        // has local changes to post.
        logIn("rowan_fell", "trail-mix-42");
        Uri quill = bookmark("quillwater-falls", 0);
        bookmark("tern-lake", 0);
        ContentValues hiked = new ContentValues();
        hiked.put("hiked", 1);
        hiked.put("hiked_update_timestamp", System.currentTimeMillis());
        resolver().update(quill, hiked, null, null);

        runSyncService();
        // After one run both rows have server titles and synced = 1. The local hiked flag
        // survives, the hiked timestamp is cleared, and the app version and sync date are filled.
        assertEquals(1, completions.size());
        assertEquals(List.of("quillwater-falls=Quillwater Falls", "tern-lake=Tern Lake"), rows("title"));
        assertEquals(List.of("quillwater-falls=1", "tern-lake=1"), rows("synced"));
        assertEquals(List.of("quillwater-falls=1", "tern-lake=0"), rows("hiked"));
        assertEquals(List.of("quillwater-falls=null", "tern-lake=null"), rows("hiked_update_timestamp"));
        assertEquals(List.of("quillwater-falls=2.9", "tern-lake=2.9"), rows("last_sync_app_version"));
        for (String row : rows("last_sync_date")) {
            assertTrue(row, !row.endsWith("=null"));
        }
        // The details are kept as JSON in the row's file, and the hike's trip report with them.
        String json;
        long rowId;
        try (Cursor c = resolver().query(BackpackContract.CONTENT_URI, new String[] {"_id", "_data"},
                "uid=?", new String[] {"quillwater-falls"}, null)) {
            c.moveToFirst();
            rowId = c.getLong(0);
            json = new String(Files.readAllBytes(new File(c.getString(1)).toPath()), StandardCharsets.UTF_8);
        }
        // The row's file holds the fetched details as JSON, and exactly one trip-report row for
        // the hike has a non-empty file.
        assertTrue(json, json.contains("\"Uid\":\"quillwater-falls\""));
        try (Cursor c = resolver().query(BackpackContract.TRIP_REPORTS_URI, new String[] {"uid", "_data"},
                "hike_id=?", new String[] {String.valueOf(rowId)}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertTrue(new File(c.getString(1)).length() > 0);
        }

        // Another device: tern-lake removed here, an old synced row the server does not have, nothing else.
        resolver().delete(BackpackContract.CONTENT_URI, null, null);
        Uri tern = bookmark("tern-lake", 0);
        ContentValues removed = new ContentValues();
        removed.put("deleted", 1);
        resolver().update(tern, removed, null, null);
        bookmark("cinder-knob", 1);

        runSyncService();
        // Only quillwater-falls remains, with hiked = 1 and server details. The tern-lake deletion
        // was applied and cinder-knob, synced but absent from the server backpack, was dropped.
        assertEquals(2, completions.size());
        assertEquals(List.of("quillwater-falls=Quillwater Falls"), rows("title"));
        assertEquals(List.of("quillwater-falls=1"), rows("hiked"));
        assertEquals(List.of("quillwater-falls=2.9"), rows("last_sync_app_version"));
    }

    @Test
    public void staleRowIsFetchedAgain() {
        logIn("juniper_k", "switchback-7");
        Uri row = bookmark("cape-orrin-bluffs", 0);
        runSyncService();
        // The row is already synced, but a different last_sync_app_version ("2.8" rather than
        // "2.9") makes the next sync fetch its details again, restoring the title.
        ContentValues stale = new ContentValues();
        stale.put("title", "old title");
        stale.put("last_sync_app_version", "2.8");
        resolver().update(row, stale, null, null);

        runSyncService();
        assertEquals(List.of("cape-orrin-bluffs=Cape Orrin Bluffs"), rows("title"));
        assertEquals(List.of("cape-orrin-bluffs=2.9"), rows("last_sync_app_version"));
    }

    @Test
    public void rowWithoutUidAndEmptyDetailsReplyDoNotStopTheSync() {
        logIn("juniper_k", "switchback-7");
        Uri row = bookmark("cape-orrin-bluffs", 0);
        Uri lost = bookmark("stray", 1);
        // A synced row with a NULL uid and a recent sync date is kept as it is ("null=stray")
        // while the other row still syncs.
        ContentValues noUid = new ContentValues();
        noUid.putNull("uid");
        noUid.put("last_sync_date", 1L);
        noUid.put("last_sync_app_version", "2.9");
        resolver().update(lost, noUid, null, null);
        runSyncService();
        assertEquals(List.of("null=stray", "cape-orrin-bluffs=Cape Orrin Bluffs"), rows("title"));

        // Nothing changed since the last sync: the details reply has no body, and the row's sync date still moves on.
        ContentValues old = new ContentValues();
        // The sync date is forced back to 1 and the details request answers with no body. Index 1
        // is cape-orrin-bluffs because the NULL-uid row sorts first.
        old.put("last_sync_date", 1L);
        resolver().update(row, old, null, null);
        service.answerEmpty("GET HikeDetails");
        runSyncService();
        assertTrue(rows("last_sync_date").get(1), !rows("last_sync_date").get(1).endsWith("=1"));
    }

    @Test
    public void rejectedTokenIsClearedAndMissingSessionStillCompletes() {
        // With no session at all, a run still broadcasts completion.
        runSyncService();
        assertEquals(1, completions.size());

        // The service rejects the saved token: it clears the token, keeps the user name and leaves
        // the row unsynced.
        SessionStore.INSTANCE.saveCredentials("rowan_fell", "not-a-token");
        bookmark("tern-lake", 0);
        runSyncService();
        assertEquals(2, completions.size());
        assertNull(SessionStore.INSTANCE.getAuthToken());
        assertEquals("rowan_fell", SessionStore.INSTANCE.getUserName());
        assertEquals(List.of("tern-lake=0"), rows("synced"));

        // With the user name but no token the service does nothing but report completion.
        runSyncService();
        assertEquals(3, completions.size());
        assertEquals(List.of("tern-lake=0"), rows("synced"));
    }
}
