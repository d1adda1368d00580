/*
 * Runs one of three background jobs chosen by kind. Kinds 0 and 1 publish Resource values for a
 * uid to a MutableLiveData: a cached value read through the content provider comes first when
 * asked for or when offline, followed by the network result or its error. Kind 2 tells a
 * WorkManager Processor that a work item finished, passing loadCached as the flag.
 */
package app.report;

import android.content.ContentResolver;
import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;
import androidx.work.impl.Processor;
import androidx.work.impl.model.WorkGenerationalId;

import org.oblarel.WTAApplication;
import org.oblarel.data.Hike;
import org.oblarel.data.HikeSelection;
import org.oblarel.data.TripReportEntry;
import org.oblarel.data.TripReportSummary;

import app.errors.NetworkException;
import app.errors.ResponseException;
import app.network.WtaApi;
import app.util.StringUtils;

import contract.BackpackContract;

import hikedata.HikeDao;

import result.Resource;

public final class HikeLoadTask implements Runnable {
    public final int kind;
    /**
     * The uid for kinds 0 and 1, the Processor for kind 2.
     */
    public final Object subject;
    /**
     * The MutableLiveData that receives results for kinds 0 and 1, the WorkGenerationalId for kind
     * 2.
     */
    public final Object argument;
    /**
     * For kinds 0 and 1, whether to post cached data before fetching; for kind 2, the value passed
     * to onExecuted.
     */
    public final boolean loadCached;

    /**
     * Builds a kind 2 task. loadCached is false, so onExecuted receives false for tasks built
     * here.
     */
    public HikeLoadTask(Processor processor, WorkGenerationalId workId) {
        kind = 2;
        this.subject = processor;
        this.argument = workId;
        loadCached = false;
    }

    // kind 0 loads a hike, kind 1 a hike's trip report entry; cached data is posted first when asked for or offline
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    String uid = (String) subject;
                    MutableLiveData liveData = (MutableLiveData) argument;
                    Resource resource = new Resource();
                    WTAApplication app = WTAApplication.instance;
                    // Each post is a Resource of its own; the second starts from the first. Offline,
                    // the cached data is posted twice; online with loadCached, the cached value
                    // comes first and the fetch result second.
                    if (loadCached || !StringUtils.isOnline(app)) {
                        // HikeSelection's second argument marks the data as cached here and as
                        // freshly fetched below.
                        Hike cachedHike = HikeDao.loadHike(app.getContentResolver(), uid);
                        resource.data = new HikeSelection(cachedHike, true);
                        liveData.postValue(resource);
                        Resource posted = resource;
                        // A fresh Resource is needed because postValue hands the object to the
                        // main thread later; changing the posted one would alter what observers
                        // receive.
                        resource = new Resource();
                        resource.data = posted.data;
                    }
                    if (StringUtils.isOnline(WTAApplication.instance)) {
                        try {
                            Hike hike = null;
                            Hike[] hikes = WtaApi.getHikeInfo(app, new String[]{uid});
                            // A null or empty reply yields a HikeSelection around a null hike
                            // rather than an error.
                            if (hikes != null && hikes.length > 0) {
                                hike = hikes[0];
                            }
                            resource.data = new HikeSelection(hike, false);
                        } catch (NetworkException | ResponseException e) {
                            // On failure only error is set, so data keeps any cached value carried
                            // over. Example: online with loadCached and a failed fetch, the second
                            // post holds the cached hike plus the error.
                            resource.error = e;
                        }
                    }
                    liveData.postValue(resource);
                    return;
                }
            case 1:
                {
                    String uid = (String) subject;
                    MutableLiveData liveData = (MutableLiveData) argument;
                    Resource resource = new Resource();
                    WTAApplication app = WTAApplication.instance;
                    if (loadCached || !StringUtils.isOnline(app)) {
                        ContentResolver contentResolver = app.getContentResolver();
                        String[] selectionArgs = {uid};
                        // Only a row that matches the uid and is not marked deleted counts, and
                        // only the first such row is read.
                        Cursor cursor = contentResolver.query(BackpackContract.CONTENT_URI, BackpackContract.ENGAGEMENT_PROJECTION, "uid=? AND deleted=0", selectionArgs, null);
                        TripReportEntry entry = null;
                        try {
                            if (cursor.moveToFirst()) {
                                String string = cursor.getString(cursor.getColumnIndexOrThrow("most_recent_trip_report"));
                                TripReportSummary summary = null;
                                // A null most_recent_trip_report column gives a null summary;
                                // hiked is true for any positive stored value.
                                if (string != null) {
                                    summary = new TripReportSummary(string, null, null, null, null, null, null);
                                }
                                boolean hiked = cursor.getInt(cursor.getColumnIndexOrThrow("hiked")) > 0;
                                entry = new TripReportEntry(uid, summary, hiked);
                            }
                        } finally {
                            // The cursor is closed even if a column lookup throws.
                            cursor.close();
                        }
                        // With no matching row, the posted data is null.
                        resource.data = entry;
                        liveData.postValue(resource);
                        Resource posted = resource;
                        resource = new Resource();
                        resource.data = posted.data;
                    }
                    if (StringUtils.isOnline(WTAApplication.instance)) {
                        try {
                            resource.data = HikeDataSource.fetchHikeEngagement(app, uid);
                        } catch (NetworkException | ResponseException e) {
                            resource.error = e;
                        }
                    }
                    liveData.postValue(resource);
                    return;
                }
            default:
                {
                    Processor processor = (Processor) subject;
                    WorkGenerationalId workId = (WorkGenerationalId) argument;
                    // Reports the work item as executed to the Processor, with the loadCached
                    // flag.
                    processor.onExecuted(workId, loadCached);
                    return;
                }
        }
    }

    /**
     * Used for kinds 0 and 1. Any other kind reaches the default branch, which expects a Processor
     * and a WorkGenerationalId.
     */
    public HikeLoadTask(boolean loadCached, String uid, MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.loadCached = loadCached;
        subject = uid;
        argument = liveData;
    }
}
