package contract;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.oblarel.bookmarks.BookmarkFilter;

import app.backpack.sync.HikeUtils;
import app.network.TaggedHolder;

/**
 * URIs, columns and queries of BackpackProvider's one authority. CONTENT_URI is the bookmarked
 * hikes collection ("bookmark" table), TRIP_REPORTS_URI the stored trip reports ("tripReport").
 */
public final class BackpackContract {
    public static final String AUTHORITY = "org.oblarel.provider.BackpackProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/hikes");
    public static final Uri TRIP_REPORTS_URI = Uri.parse("content://" + AUTHORITY + "/tripReports");

    /** Columns the bookmark list rows read. */
    public static final String[] BOOKMARK_PROJECTION = {"_id", "uid", "title", "hiked", "region_label",
            "calc_difficulty", "mileage", "mileage_type", "elevation_gain", "user_info", "features", "photo_url"};
    /** Columns of a hike row's engagement (hiked flag and latest trip report). */
    public static final String[] ENGAGEMENT_PROJECTION = {"_id", "uid", "hiked", "most_recent_trip_report"};
    /** Columns of the pending_trip_report_upload table (DatabaseHelper, not the provider). */
    public static final String[] PENDING_REPORT_PROJECTION = {"_id", "creation_timestamp",
            "pending_photo_upload_files", "report_json"};

    private BackpackContract() {
    }

    /**
     * Reads the JSON file stored with the first row of {@code contentUri} that the selection (with the uid as its
     * one argument) finds; null when no row matches or its file cannot be read.
     */
    public static <T> T readJson(ContentResolver resolver, Uri contentUri, String selection, String uid, Class<T> type) {
        Cursor c = resolver.query(contentUri, new String[] {"_id"}, selection, new String[] {uid}, null);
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
            Uri uri = Uri.withAppendedPath(contentUri, String.valueOf(id));
            reader = new InputStreamReader(resolver.openInputStream(uri));
            return ((Gson) TaggedHolder.getInstance().gson).fromJson(reader, type);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            HikeUtils.closeQuietly(reader);
        }
    }

    /** True when a non-deleted bookmark row has this uid. */
    public static boolean isBookmarked(ContentResolver resolver, String uid) {
        Cursor c = resolver.query(CONTENT_URI, new String[] {"_id"}, "uid=? AND deleted=0", new String[] {uid}, null);
        if (c == null) {
            return false;
        }
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /**
     * Selection over non-deleted bookmarks for the filter; its ? match selectionArgs(filter). The
     * slider bounds (mileage 0-25, elevation gain 0-5000 in offset/limit) filter only when moved;
     * keyword is the minimum rating.
     */
    public static String selection(BookmarkFilter filter) {
        StringBuilder sb = new StringBuilder("deleted=0");
        sb.append(filter.hikeFilter.whereClause);
        if (filter.searchText != null && !filter.searchText.isEmpty()) {
            sb.append(" AND title LIKE ?");
        }
        if (filter.region != null) {
            sb.append(" AND region_label LIKE ?");
        }
        if (filter.subregion != null) {
            sb.append(" AND (region=? OR subregion=?)");
        }
        if (filter.keyword != null) {
            sb.append(" AND rating>=?");
        }
        if (filter.minMileage > 0) {
            sb.append(" AND mileage>=?");
        }
        if (filter.maxMileage < 25) {
            sb.append(" AND mileage<=?");
        }
        if (filter.offset > 0) {
            sb.append(" AND elevation_gain>=?");
        }
        if (filter.limit < 5000) {
            sb.append(" AND elevation_gain<=?");
        }
        return sb.toString();
    }

    public static String[] selectionArgs(BookmarkFilter filter) {
        List<String> args = new ArrayList<>();
        if (filter.searchText != null && !filter.searchText.isEmpty()) {
            args.add("%" + filter.searchText + "%");
        }
        if (filter.region != null) {
            args.add(filter.region.getKey() + "%");
        }
        if (filter.subregion != null) {
            args.add(filter.subregion.getToken());
            args.add(filter.subregion.getToken());
        }
        if (filter.keyword != null) {
            args.add(filter.keyword);
        }
        if (filter.minMileage > 0) {
            args.add(String.valueOf(filter.minMileage));
        }
        if (filter.maxMileage < 25) {
            args.add(String.valueOf(filter.maxMileage));
        }
        if (filter.offset > 0) {
            args.add(String.valueOf(filter.offset));
        }
        if (filter.limit < 5000) {
            args.add(String.valueOf(filter.limit));
        }
        return args.toArray(new String[0]);
    }
}
