/*
 * Exercises the backpack content provider through the application's ContentResolver: hike and
 * trip-report rows, the per-row files named in their _data column, batch atomicity, MIME types and
 * the URI and argument combinations it rejects. Small helpers build ContentValues from string
 * pairs, read a row's _data path and count rows matching a selection. Each test inserts through
 * the resolver and then checks both cursor contents and files on disk. The row counts asserted
 * assume each test begins with an empty provider.
 */
package org.oblarel;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.data.Hike;
import org.oblarel.provider.BackpackProvider;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import contract.BackpackContract;
import hikedata.HikeDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** J41: BackpackProvider's hikes and trip reports, their JSON files, batches and refused URIs. */
@RunWith(RobolectricTestRunner.class)
public class BackpackProviderTest extends AppTestBase {

    private static final Uri HIKES = BackpackContract.CONTENT_URI;
    private static final Uri REPORTS = BackpackContract.TRIP_REPORTS_URI;

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Arguments alternate key and value, so values("uid", "a", "title", "A") gives two string
     * entries; an odd count throws at pairs[i + 1]. Every value is put as a String, numbers
     * included, as in values("hiked", "1").
     */
    private static ContentValues values(String... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            v.put(pairs[i], pairs[i + 1]);
        }
        return v;
    }

    /**
     * Returns the first row's _data path, or null when the cursor has no rows; try-with-resources
     * closes the cursor on both paths.
     */
    private static String data(Uri uri) {
        try (Cursor c = resolver().query(uri, new String[] {"_data"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Varargs always arrive as an array, so an empty one is turned into null selection args for
     * selections that have no placeholders.
     */
    private static int count(Uri uri, String selection, String... args) {
        try (Cursor c = resolver().query(uri, null, selection, args.length == 0 ? null : args, null)) {
            return c.getCount();
        }
    }

    @Test
    public void rowsCarryJsonFilesAndReplacingOrDeletingAHikeRemovesItsReports() throws Exception {
        Uri hike = resolver().insert(HIKES, values("uid", "tern-lake", "title", "Tern Lake"));
        File hikeFile = new File(data(hike));
        // A hike's file is filesDir/hikes/<row id>, and it exists as soon as the row is inserted.
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "hikes/" + ContentUris.parseId(hike)),
                hikeFile);
        assertTrue(hikeFile.exists());

        // The JSON keys are capitalised, matching how Gson maps them onto Hike; writeJson then
        // stores the object in the row's file and loadHike reads it back by uid.
        Hike details = new com.google.gson.Gson().fromJson("{\"Uid\":\"tern-lake\",\"Title\":\"Tern Lake\","
                + "\"Location\":{\"Latitude\":47.05,\"Longitude\":-123.9}}", Hike.class);
        BackpackProvider.writeJson(resolver(), hike, details);
        Hike read = HikeDao.loadHike(resolver(), "tern-lake");
        assertEquals("Tern Lake", read.getTitle());
        assertEquals(47.05, read.getLocation().getLatitude(), 1e-9);

        // A trip report points at its hike by the hike's row id, passed as a string.
        String hikeRowId = String.valueOf(ContentUris.parseId(hike));
        Uri report = resolver().insert(REPORTS, values("hike_id", hikeRowId, "uid", "r1"));
        File reportFile = new File(data(report));
        assertEquals("tripReports", reportFile.getParentFile().getName());
        assertTrue(reportFile.exists());
        // One report per uid and hike.
        assertThrows(Exception.class, () -> resolver().insert(REPORTS, values("hike_id", hikeRowId, "uid", "r1")));

        // Updating works both by item URI without a selection and by directory URI with a
        // selection; each call reports one changed row.
        assertEquals(1, resolver().update(hike, values("title", "Tern Lake (east)"), null, null));
        assertEquals(1, resolver().update(HIKES, values("hiked", "1"), "uid=?", new String[] {"tern-lake"}));
        try (Cursor c = resolver().query(hike, new String[] {"title", "hiked"}, null, null, null)) {
            c.moveToFirst();
            assertEquals("Tern Lake (east)", c.getString(0));
            assertEquals(1, c.getInt(1));
        }

        // Inserting the same uid again replaces the row, its file and its reports.
        Uri again = resolver().insert(HIKES, values("uid", "tern-lake", "title", "Tern Lake"));
        assertEquals(1, count(HIKES, "uid=?", "tern-lake"));
        // Re-inserting uid "tern-lake" leaves one row whose file is empty (length 0), so loadHike
        // finds no details; the earlier report row and its file are gone too.
        assertEquals(0, new File(data(again)).length());
        assertNull(HikeDao.loadHike(resolver(), "tern-lake"));
        assertFalse(reportFile.exists());
        assertEquals(0, count(REPORTS, null));

        Uri report2 = resolver().insert(REPORTS, values("hike_id", String.valueOf(ContentUris.parseId(again)), "uid", "r2"));
        File report2File = new File(data(report2));
        File againFile = new File(data(again));
        // Deleting by selection removes the hike, its report row and both files.
        assertEquals(1, resolver().delete(HIKES, "uid=?", new String[] {"tern-lake"}));
        assertEquals(0, count(REPORTS, null));
        assertFalse(report2File.exists());
        assertFalse(againFile.exists());
        assertNull(HikeDao.loadHike(resolver(), "tern-lake"));
    }

    /**
     * The second batch pairs a valid delete of "a" with a delete on an item URI, which the
     * provider refuses; the count staying at 2 shows that the delete of "a" was rolled back as
     * well.
     */
    @Test
    public void batchIsAllOrNothing() throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(HIKES).withValue("uid", "a").build());
        ops.add(ContentProviderOperation.newInsert(HIKES).withValue("uid", "b").build());
        assertEquals(2, resolver().applyBatch(BackpackContract.AUTHORITY, ops).length);
        assertEquals(2, count(HIKES, null));

        ops.clear();
        ops.add(ContentProviderOperation.newDelete(HIKES).withSelection("uid=?", new String[] {"a"}).build());
        ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(HIKES, 1)).build());
        assertThrows(IllegalArgumentException.class, () -> resolver().applyBatch(BackpackContract.AUTHORITY, ops));
        assertEquals(2, count(HIKES, null));
    }

    /**
     * Covers getType for directory and item URIs, null for an unknown path, and the calls the
     * provider rejects.
     */
    @Test
    public void typesAndRefusedUris() {
        Uri hike = resolver().insert(HIKES, values("uid", "a"));
        Uri report = resolver().insert(REPORTS, values("hike_id", "1", "uid", "r"));
        assertEquals("vnd.android.cursor.dir/vnd.org.wta.provider.BackpackProvider.hikes", resolver().getType(HIKES));
        assertEquals("vnd.android.cursor.item/vnd.org.wta.provider.BackpackProvider.tripReports", resolver().getType(report));
        assertNull(resolver().getType(Uri.parse("content://" + BackpackContract.AUTHORITY + "/other")));

        // Rejected: a query on an item URI with a selection, a query on an unknown path, updates
        // on item URIs with a selection or on a report, any delete on an item URI, and an insert
        // into an item URI.
        List<Runnable> refused = List.of(
                () -> resolver().query(hike, null, "uid=?", new String[] {"a"}, null),
                () -> resolver().query(Uri.parse("content://" + BackpackContract.AUTHORITY + "/other"), null, null, null, null),
                () -> resolver().update(hike, values("title", "x"), "uid=?", new String[] {"a"}),
                () -> resolver().update(report, values("uid", "x"), null, null),
                () -> resolver().delete(hike, null, null),
                () -> resolver().insert(hike, values("uid", "b")));
        for (Runnable call : refused) {
            assertThrows(IllegalArgumentException.class, call::run);
        }
        assertThrows(IllegalArgumentException.class, () -> resolver().openInputStream(HIKES));
        // The single hike inserted above remains, so none of the refused calls changed any rows.
        assertEquals(1, count(HIKES, null));
    }
}
