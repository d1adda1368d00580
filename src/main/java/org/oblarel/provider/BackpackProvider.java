/*
 * Stores bookmarked hikes and their trip reports in SQLite and hands out each row's own file
 * through content URIs. Every request is routed by the numeric codes of URI_MATCHER: code 1 is the
 * hikes collection, 2 is one hike, 3 is the trip reports collection and 4 is one trip report.
 * Inserts create an empty file under the app's files directory, named after the new row id, and
 * store its path in "_data". openFile later opens that file again, and writeJson fills it with
 * JSON. Deletes remove the file together with the row, and deleting a hike first removes its trip
 * reports. Reads, writes and batches all use the one DatabaseHelper that onCreate creates and
 * shutdown closes.
 */
package org.oblarel.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.gson.Gson;

import org.oblarel.bookmarks.DatabaseHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import app.network.TaggedHolder;

import app.backpack.sync.HikeUtils;

import contract.BackpackContract;

/**
 * ContentProvider for the "Backpack" feature.  It stores two entity types: bookmarked
 * hikes ("bookmark" table) and trip reports ("tripReport" table).  Each row has a file
 * on disk whose path is stored in the "_data" column.
 */
public class BackpackProvider extends ContentProvider {

    /**
     * Maps this authority's paths to the codes every switch below tests; "#" accepts only a
     * numeric last segment, and an unmatched URI yields NO_MATCH, which lands in each switch's
     * default branch.
     */
    public static final UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("org.oblarel.provider.BackpackProvider", "hikes", 1);
        URI_MATCHER.addURI("org.oblarel.provider.BackpackProvider", "hikes/#", 2);
        URI_MATCHER.addURI("org.oblarel.provider.BackpackProvider", "tripReports", 3);
        URI_MATCHER.addURI("org.oblarel.provider.BackpackProvider", "tripReports/#", 4);
    }

    /**
     * Set once in onCreate and read by every query, write and batch, so all of them share the
     * helper's database connection.
     */
    public volatile DatabaseHelper dbHelper;

    @Override
    public final boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
                            String[] selectionArgs) {
        // A single hike takes its id from the last path segment, so "hikes/42" updates the
        // bookmark where _id=42; trip report item URIs (code 4) are rejected.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsAffected;
        switch (URI_MATCHER.match(uri)) {
            case 2: // single hike
                // Item URIs select by id alone, so a caller's own filter is refused rather than
                // silently dropped.
                rejectUnsupported(uri, "selection", selection);
                rejectUnsupported(uri, "selectionArgs", selectionArgs);
                rowsAffected = db.update("bookmark", values,
                        "_id=?", new String[]{uri.getLastPathSegment()});
                break;
            case 1: // all hikes
                rowsAffected = db.update("bookmark", values, selection, selectionArgs);
                break;
            case 3: // all trip reports
                rowsAffected = db.update("tripReport", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported content URI: " + uri.toString());
        }
        // Both the requested URI and the contract's content URI are notified, even when no row
        // changed.
        getContext().getContentResolver().notifyChange(uri, null, false);
        getContext().getContentResolver().notifyChange(BackpackContract.CONTENT_URI, null, false);
        return rowsAffected;
    }

    /**
     * For each bookmark row matching the selection, deletes that hike's trip reports, then its
     * file, then the row by id. The count returned is bookmark rows only, so a hike with three
     * reports adds 1. A null selection matches every row. The method is static so insertHike can
     * reuse it.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static int deleteHikes(SQLiteDatabase db, String selection, String[] selectionArgs) {
        int rowCount = 0;
        Cursor c = db.query("bookmark", new String[] {
                "_id",
                "_data" },
                selection, selectionArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                long hikeId = c.getLong(c.getColumnIndexOrThrow("_id"));
                String attachedFile = c.getString(c.getColumnIndexOrThrow("_data"));
                // Trip reports go first, so none is left with a hike_id whose bookmark row is
                // gone.
                deleteTripReports(db, "hike_id=?",
                        new String[]{String.valueOf(hikeId)});
                if (attachedFile != null) {
                    File file = new File(attachedFile);
                    // The result of the file delete is ignored; the row is removed even if the
                    // file remains.
                    if (file.exists())
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                }
                // Deleting by the cursor's _id touches only the row whose file was just handled.
                rowCount += db.delete("bookmark", "_id=?",
                    new String[]{String.valueOf(hikeId)});
            }
        } finally {
            c.close();
        }
        return rowCount;
    }

    /**
     * Same pattern as deleteHikes for the trip report table, with no cascade: each matching row
     * loses its file, then the row itself, and the deleted rows are counted.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static int deleteTripReports(SQLiteDatabase db, String selection, String[] selectionArgs) {
        int rowCount = 0;
        Cursor c = db.query("tripReport",
                new String[] { "_id", "_data" },
                selection, selectionArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                long reportId = c.getLong(c.getColumnIndexOrThrow("_id"));
                String attachedFile = c.getString(c.getColumnIndexOrThrow("_data"));
                if (attachedFile != null) {
                    File file = new File(attachedFile);
                    if (file.exists())
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                }
                rowCount += db.delete("tripReport", "_id=?",
                        new String[]{String.valueOf(reportId)});
            }
        } finally {
            c.close();
        }
        return rowCount;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsAffected;
        switch (URI_MATCHER.match(uri)) {
            case 1: // all hikes
                rowsAffected = deleteHikes(db, selection, selectionArgs);
                break;
            case 3: // all trip reports
                rowsAffected = deleteTripReports(db, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported content URI: " + uri.toString());
        }
        getContext().getContentResolver().notifyChange(uri, null, false);
        return rowsAffected;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                              String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c;
        switch (URI_MATCHER.match(uri)) {
            // ContentUris.parseId reads the numeric last segment, which the matcher has already
            // checked is a number.
            case 2: // single hike
                rejectUnsupported(uri, "selection", selection);
                rejectUnsupported(uri, "selectionArgs", selectionArgs);
                c = db.query(
                        "bookmark",
                        projection,
                        "_id=?",
                        new String[] { String.valueOf(ContentUris.parseId(uri)) },
                        null,
                        null,
                        sortOrder);
                break;
            case 1: // all hikes
                c = db.query("bookmark", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 4: // single trip report
                rejectUnsupported(uri, "selection", selection);
                rejectUnsupported(uri, "selectionArgs", selectionArgs);
                c = db.query(
                        "tripReport",
                        projection,
                        "_id=?",
                        new String[] { String.valueOf(ContentUris.parseId(uri)) },
                        null,
                        null,
                        sortOrder);
                break;
            case 3: // all trip reports
                c = db.query("tripReport", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unsupported content URI: " + uri.toString());
        }
        // Lets the cursor's observers hear the notifyChange calls that later writes send for this
        // URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        // Only collection URIs accept inserts, and the new row's URI is built from the id below.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId;
        switch (URI_MATCHER.match(uri)) {
            case 1: // all hikes
                try {
                    rowId = insertHike(getContext(), db, values);
                }
                catch (IOException e) {
                    // A file error means no row URI is returned to the caller.
                    return null;
                }
                break;
            case 3: // all trip reports
                // The row and its file path are one change: a failure to make the file undoes the row.
                db.beginTransaction();
                try {
                    Context context = getContext();
                    // The new row id also names the file, so row 7 gets files/tripReports/7.
                    rowId = db.insert("tripReport", null, values);
                    File dir = new File(context.getFilesDir(), "tripReports");
                    //noinspection ResultOfMethodCallIgnored
                    dir.mkdir();
                    File reportFile = new File(dir, String.valueOf(rowId));
                    //noinspection ResultOfMethodCallIgnored
                    reportFile.createNewFile();
                    ContentValues fileNameValues = new ContentValues();
                    fileNameValues.put("_data", reportFile.getAbsolutePath());
                    db.update("tripReport", fileNameValues, "_id=?",
                            new String[] { String.valueOf(rowId) });
                    db.setTransactionSuccessful();
                }
                catch (IOException e) {
                    // Returning here skips setTransactionSuccessful, so endTransaction rolls back
                    // the inserted row.
                    return null;
                }
                finally {
                    db.endTransaction();
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported content URI: " + uri.toString());
        }

        // db.insert returns -1 on failure, which reaches the SQLException. For example, a new id 7
        // under "tripReports" returns "tripReports/7", and both that URI and the collection are
        // notified.
        if (rowId > 0) {
            Uri affectedUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(affectedUri, null, false);
            getContext().getContentResolver().notifyChange(uri, null, false);
            return affectedUri;
        }
        throw new SQLException("Failed to insert row into: " + uri);
    }

    /**
     * Replaces any existing bookmark with the same "uid", removing its trip reports and file
     * through deleteHikes. It then inserts the row, creates files/hikes/<rowId> and stores that
     * path in "_data". The row id is returned, and IOException from file creation propagates to
     * the caller.
     */
    public static long insertHike(Context context, SQLiteDatabase db, ContentValues bookmarkValues)
            throws IOException
    {
        final String uid = bookmarkValues.getAsString("uid");
        deleteHikes(db, "uid=?", new String[] { uid });
        long rowId = db.insert("bookmark", null, bookmarkValues);
        File dir = new File(context.getFilesDir(), "hikes");
        //noinspection ResultOfMethodCallIgnored
        dir.mkdir();
        File entityFile = new File(dir, String.valueOf(rowId));
        //noinspection ResultOfMethodCallIgnored
        entityFile.createNewFile();
        ContentValues fileNameValues = new ContentValues();
        fileNameValues.put("_data", entityFile.getAbsolutePath());
        db.update("bookmark", fileNameValues, "_id=?",
                new String[] { String.valueOf(rowId) });
        return rowId;
    }

    /**
     * Throws IllegalArgumentException naming the parameter whenever it is non-null; query and
     * update call it so item URIs filter only by their id.
     */
    public static void rejectUnsupported(Uri uri, String paramName, Object obj) {
        if (obj != null)
            throw new IllegalArgumentException(paramName + " not supported for content URI: " + uri.toString());
    }

    @Override
    public final String getType(Uri uri) {
        // "dir" types describe collections and "item" types single rows; unknown URIs return null
        // instead of throwing.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.org.wta.provider.BackpackProvider.hikes";
            case 2:
                return "vnd.android.cursor.item/vnd.org.wta.provider.BackpackProvider.hikes";
            case 3:
                return "vnd.android.cursor.dir/vnd.org.wta.provider.BackpackProvider.tripReports";
            case 4:
                return "vnd.android.cursor.item/vnd.org.wta.provider.BackpackProvider.tripReports";
            default:
                return null;
        }
    }

    /**
     * Invokes {@link #openFileHelper(Uri, String)} after verifying that the URI is a supported type.
     */
    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only item URIs name a single file. openFileHelper queries this same URI for the "_data"
        // column, so the lookup goes through query's code 2 or 4 branch.
        switch (URI_MATCHER.match(uri)) {
            case 2:
            case 4:
                return openFileHelper(uri, mode);
            default:
                throw new IllegalArgumentException("Unsupported content URI: " + uri.toString());
        }
    }

    @Override
    public final void shutdown() {
        // Releases the helper's database; later calls would need a fresh helper.
        dbHelper.close();
    }

    /**
     * Batches individual {@link ContentProviderOperation}s into a single atomic transaction.
     */
    @Override
    public final ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException
    {
        // The operations call back into this provider, which gets its database from the same
        // helper, so their writes fall inside this transaction.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int operationCount = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[operationCount];
            for (int i = 0; i < operationCount; i++)
                results[i] = operations.get(i).apply(this, results, i);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Mode "wt" opens the target for writing and truncates it. For this provider's item URIs, that
     * is the row's "_data" file opened by openFile. The Gson instance comes from TaggedHolder's
     * target, and the writer is closed in finally even if serialization throws.
     */
    public static void writeJson(ContentResolver contentResolver, Uri uri, Object obj)
            throws FileNotFoundException
    {
        System.currentTimeMillis();
        OutputStreamWriter writer = null;
        try {
            OutputStream os = contentResolver.openOutputStream(uri, "wt");
            writer = new OutputStreamWriter(os);
            Gson gson = (Gson) TaggedHolder.getInstance().target;
            gson.toJson(obj, writer);
        } finally {
            HikeUtils.closeQuietly(writer);
        }
    }

}
