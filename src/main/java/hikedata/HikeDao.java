package hikedata;

import android.content.ContentResolver;

import org.oblarel.data.Hike;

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
        return BackpackContract.readJson(resolver, BackpackContract.CONTENT_URI, "uid=? AND deleted=0", uid, Hike.class);
    }
}
