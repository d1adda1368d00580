package app.storage;

import android.content.ContentResolver;

import org.oblarel.data.TripReportDetails;

import contract.BackpackContract;

/**
 * Reads a trip report stored by Backpack sync from the JSON file of its tripReport row.
 */
public final class LocalTripReportStore {

    /**
     * Null when no stored trip report has this uid or its file cannot be read.
     */
    public static TripReportDetails findByUid(ContentResolver resolver, String uid) {
        return BackpackContract.readJson(resolver, BackpackContract.TRIP_REPORTS_URI, "uid=?", uid, TripReportDetails.class);
    }
}
