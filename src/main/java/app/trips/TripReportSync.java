/*
 * Mirrors the trip reports fetched for one backpack hike into the provider's tripReport table,
 * keyed by the hike's row id and each report's uid. A single pass over the stored rows deletes
 * those whose uid is not in the fetched set and remembers the rest. Each fetched report is then
 * updated in place or inserted, and its JSON is written to that row's file.
 */
package app.trips;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import contract.BackpackContract;

import org.oblarel.data.TripReportDetails;
import org.oblarel.provider.BackpackProvider;

/**
 * Stores the trip reports fetched with a backpack hike: one "tripReport" row per report for the
 * hike's row id, its JSON in the row file; stored reports of the hike no longer listed are removed.
 */
public final class TripReportSync {
    private TripReportSync() {
    }

    public static void syncTripReports(Context context, long hikeRowId, List<TripReportDetails> reports, Date lastUpdated)
            throws FileNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        // The row id is bound as text, both in the hike_id selection and in the stored column.
        String hikeId = String.valueOf(hikeRowId);
        HashSet uids = TripReportDetails.collectUids(reports);
        Map<String, Long> stored = new HashMap<>();
        Cursor cursor = resolver.query(BackpackContract.TRIP_REPORTS_URI, new String[] {"_id", "uid"},
                "hike_id=?", new String[] {hikeId}, null);
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
                // With two stored rows of one uid, the last one read is the row that gets updated.
                if (uids.contains(uid)) {
                    stored.put(uid, id);
                } else {
                    resolver.delete(BackpackContract.TRIP_REPORTS_URI, "_id=?", new String[] {String.valueOf(id)});
                }
            }
        } finally {
            cursor.close();
        }
        for (TripReportDetails report : reports) {
            ContentValues values = new ContentValues();
            values.put("hike_id", hikeId);
            values.put("uid", report.getUid());
            values.put("created", report.getCreated());
            // A null lastUpdated leaves last_sync_date unset on insert and unchanged on update.
            if (lastUpdated != null) {
                values.put("last_sync_date", lastUpdated.getTime());
            }
            Long id = stored.get(report.getUid());
            Uri uri;
            // The stored map is not extended after an insert, so a uid listed twice in reports is
            // inserted twice.
            if (id != null) {
                resolver.update(BackpackContract.TRIP_REPORTS_URI, values, "_id=?", new String[] {String.valueOf(id)});
                uri = ContentUris.withAppendedId(BackpackContract.TRIP_REPORTS_URI, id);
            } else {
                uri = resolver.insert(BackpackContract.TRIP_REPORTS_URI, values);
            }
            // When insert returns null, no JSON is written for that report.
            if (uri != null) {
                BackpackProvider.writeJson(resolver, uri, report);
            }
        }
    }
}
