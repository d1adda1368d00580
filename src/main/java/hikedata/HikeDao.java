package hikedata;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.InputStreamReader;

import org.oblarel.data.Hike;

import app.backpack.sync.HikeUtils;
import app.network.TaggedHolder;
import contract.BackpackContract;

/**
 * Reads a bookmarked hike's details from the JSON file that Backpack sync stores with its row
 * (BackpackProvider.writeJson).
 */
public final class HikeDao {

    /**
     * Null when no non-deleted bookmark has this uid or its file cannot be read.
     */
    public static Hike loadHike(ContentResolver resolver, String uid) {
        Cursor c = resolver.query(BackpackContract.CONTENT_URI, new String[] {"_id"},
                "uid=? AND deleted=0", new String[] {uid}, null);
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
            Uri uri = Uri.withAppendedPath(BackpackContract.CONTENT_URI, String.valueOf(id));
            reader = new InputStreamReader(resolver.openInputStream(uri));
            return ((Gson) TaggedHolder.getInstance().gson).fromJson(reader, Hike.class);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            HikeUtils.closeQuietly(reader);
        }
    }
}
