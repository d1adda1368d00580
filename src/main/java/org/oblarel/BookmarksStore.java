package org.oblarel;

import android.content.ContentValues;
import android.content.Context;

import contract.BackpackContract;

/**
 * Developer tool on the stored backpack: forgets when bookmarks and trip reports were last synced,
 * so the next backpack sync sends everything again.
 */
public final class BookmarksStore {
    public static final BookmarksStore INSTANCE = new BookmarksStore();

    public final void clearLastSyncDatesGlobal() {
        Context context = WTAApplication.instance;
        // A null selection updates every row. Bookmarks also lose the app version of their sync.
        ContentValues bookmarkValues = new ContentValues();
        bookmarkValues.put("last_sync_date", (String) null);
        bookmarkValues.put("last_sync_app_version", (String) null);
        context.getContentResolver().update(BackpackContract.CONTENT_URI, bookmarkValues, null, null);
        ContentValues reportValues = new ContentValues();
        reportValues.put("last_sync_date", (String) null);
        context.getContentResolver().update(BackpackContract.TRIP_REPORTS_URI, reportValues, null, null);
    }
}
