package app.storage;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.InputStreamReader;

import org.oblarel.data.TripReport2;

import app.backpack.sync.HikeUtils;
import app.network.TaggedHolder;
import contract.BackpackContract;

/**
 * Reads a trip report stored by Backpack sync from the JSON file of its tripReport row.
 */
public final class LocalHikeStore {

    /**
     * Null when no stored trip report has this uid or its file cannot be read.
     */
    public static TripReport2 findByUid(ContentResolver resolver, String uid) {
        Cursor c = resolver.query(BackpackContract.TRIP_REPORTS_URI, new String[] {"_id"},
                "uid=?", new String[] {uid}, null);
        long id;
        try {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            id = c.getLong(0);
        } finally {
            if (c != null) c.close();
        }
        InputStreamReader reader = null;
        try {
            Uri uri = Uri.withAppendedPath(BackpackContract.TRIP_REPORTS_URI, String.valueOf(id));
            reader = new InputStreamReader(resolver.openInputStream(uri));
            return ((Gson) TaggedHolder.getInstance().gson).fromJson(reader, TripReport2.class);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            HikeUtils.closeQuietly(reader);
        }
    }
}
