/*
 * Keeps the local backpack table behind BackpackContract.CONTENT_URI in step with the server
 * through a fixed sequence run by syncWithServer. It first posts pending hiked flags. It then
 * posts the add/remove status of unsynced rows and receives the server's hike list, which it
 * merges against the sorted local uids to queue inserts and deletes. Finally it fetches hike
 * details in chunks, which applyHikes writes into rows and markSynced stamps with a sync date. The
 * operation builders, uidInClause and the projections are shared by these steps, and every batch
 * goes to the BackpackProvider authority; the media type parsers and setSuppressLayout are not
 * called on the sync path.
 */
package app.backpack.sync

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.RemoteException
import android.view.ViewGroup
import contract.BackpackContract
import app.hikes.HikeValues
import app.hikes.ImageCache
import app.network.HttpHelper
import app.network.TaggedHolder
import app.network.MediaTypes
import app.network.WtaApi
import app.trips.TripReportSync
import app.util.StringUtils
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.internal.ClientSettings
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.oblarel.WTAApplication
import org.oblarel.data.Hike
import org.oblarel.data.HikeArrayHolder
import org.oblarel.data.HikeList
import org.oblarel.data.HikeUpdateResponse
import org.oblarel.data.HikeReference
import org.oblarel.data.HikeUpdate
import org.oblarel.data.HikesResponse
import org.oblarel.data.ImageSize
import org.oblarel.data.ImageUrlStyle
import org.oblarel.data.StatusResult
import org.oblarel.data.UpdateList
import org.oblarel.provider.BackpackProvider
import java.io.FileNotFoundException
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import java.util.stream.Collectors

/**
 * Instances only supply buildClient; all sync logic lives in the companion and is called
 * statically, so none of it needs an instance.
 */
abstract class BackpackSync {

    /**
     * Subclasses build the Play services client from these settings and callbacks; nothing in the
     * companion calls it.
     */
    abstract fun buildClient(
        context: Context,
        looper: Looper,
        settings: ClientSettings,
        options: Api.ApiOptions,
        connectionCallbacks: GoogleApiClient.ConnectionCallbacks,
        connectionFailedListener: GoogleApiClient.OnConnectionFailedListener
    ): Api.Client

    companion object {
        // set this to false to prevent the need to catch NoSuchMethodErrors repeatedly
        @JvmField
        var suppressLayoutAvailable = true

        /**
         * Single-column projection used both to collect every non-deleted uid for the merge and to
         * collect the uids whose details must be fetched.
         */
        @JvmField
        val UID_PROJECTION = arrayOf("uid")

        /**
         * Read only for rows with synced=0: a positive deleted value becomes a "removed" status
         * and anything else becomes "added".
         */
        @JvmField
        val UID_DELETED_PROJECTION = arrayOf("uid", "deleted")

        /**
         * Columns of a pending local hiked change; the timestamp is non-null only while that
         * change still has to be posted.
         */
        @JvmField
        val HIKED_PROJECTION = arrayOf("uid", "hiked", "hiked_update_timestamp")

        /**
         * The alias lets getColumnIndexOrThrow find the aggregate under the plain column name, so
         * a uid selection yields the earliest sync date of the chunk.
         */
        @JvmField
        val MIN_LAST_SYNC_PROJECTION = arrayOf("MIN(last_sync_date) as last_sync_date")

        /**
         * Matches type/subtype at the start of a media type, each part a run of token characters;
         * parseMediaType lowercases both groups with Locale.US.
         */
        private val TYPE_SUBTYPE = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)")

        /**
         * Matches one parameter starting at a semicolon: group 1 is the name, group 2 an unquoted
         * value and group 3 a double-quoted value. The name/value part is optional, so a bare ";"
         * still matches with group 1 null.
         */
        private val PARAMETER = Pattern.compile(";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?")

        @JvmField
        val EASING_TYPES = arrayOf("standard", "accelerate", "decelerate", "linear")

        /**
         * Deletes every row with this uid outright, rather than setting the deleted flag that the
         * other queries filter on.
         */
        @JvmStatic
        fun newDeleteOperation(uid: String?): ContentProviderOperation {
            return ContentProviderOperation.newDelete(BackpackContract.CONTENT_URI)
                .withSelection("uid=?", arrayOf(uid))
                .build()
        }

        /**
         * Clearing the timestamp takes the row out of the pending-changes query in syncWithServer
         * and lets applyHikes overwrite its hiked flag with server data again.
         */
        @JvmStatic
        fun newClearHikeTimestampOperation(uid: String?): ContentProviderOperation {
            return ContentProviderOperation.newUpdate(BackpackContract.CONTENT_URI)
                .withSelection("uid=?", arrayOf(uid))
                .withValue("hiked_update_timestamp", null)
                .build()
        }

        /**
         * Writes only uid, title and synced=1; last_sync_date stays null, so the missing-hikes
         * query later in syncWithServer selects the row and fills in its details.
         */
        @JvmStatic
        fun newInsertOperation(hike: Hike): ContentProviderOperation {
            return ContentProviderOperation.newInsert(BackpackContract.CONTENT_URI)
                .withValue("uid", hike.uid)
                .withValue("title", hike.title)
                .withValue("synced", 1)
                .build()
        }

        /**
         * Attempts to match the provided media type string to a pattern.
         * This method only accounts for type, subtype and parameters.
         * @param mediaType A string containing a media type to be parsed.
         * @return The media type instance holding the parsed data.
         * @throws IllegalArgumentException if the string cannot be matched as a valid media type
         */
        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun parseMediaType(mediaType: String): MediaType {
            // lookingAt anchors at the start but not at the end, so anything after the subtype is
            // left for the parameter loop.
            val matcher = TYPE_SUBTYPE.matcher(mediaType)
            require(matcher.lookingAt()) { "No subtype found for: \"$mediaType\"" }
            val type = matcher.group(1).lowercase(Locale.US)
            val subtype = matcher.group(2).lowercase(Locale.US)
            val parameterNamesAndValues: MutableList<String?> = ArrayList()
            val parameterMatcher = PARAMETER.matcher(mediaType)
            // s is the scan position, and each pass moves it past one matched parameter;
            // "text/plain; charset=utf-8" ends after one pass with name charset and value utf-8.
            var s = matcher.end()
            while (s < mediaType.length) {
                // Restricting the region makes lookingAt anchor at s instead of at the start of
                // the whole string.
                parameterMatcher.region(s, mediaType.length)
                require(parameterMatcher.lookingAt()) {
                    val ending = mediaType.substring(s)
                    "Parameter is not formatted correctly: \"$ending\" for: \"$mediaType\""
                }
                val name = parameterMatcher.group(1)
                // A bare semicolon or trailing whitespace, as in "text/plain;", matches with no
                // name and is stepped over.
                if (name == null) {
                    s = parameterMatcher.end()
                    continue
                }
                // The single quote is a token character, so an unquoted value can arrive wrapped
                // in it; "'x'" becomes x, while "''" is kept because its length is not above 2.
                var token = parameterMatcher.group(2)
                if (token == null) {
                    token = parameterMatcher.group(3)
                } else if (token.startsWith("'") && token.endsWith("'") && token.length > 2) {
                    // Strip single quotes around a token.
                    token = token.substring(1, token.length - 1)
                }
                parameterNamesAndValues.add(name)
                parameterNamesAndValues.add(token)
                s = parameterMatcher.end()
            }
            // The checked string is handed whole to OkHttp, which throws IllegalArgumentException
            // if it also rejects it.
            return mediaType.toMediaType()
        }

        /** Builds a selection of the form "uid IN (?, ?, ...)" with one placeholder per uid. */
        @JvmStatic
        fun uidInClause(uids: List<String?>): String {
            // Example: three uids give "uid IN (?, ?, ?)"; callers pass the same list as selection
            // arguments, so each placeholder binds one uid in order.
            return "uid IN (" +
                StringUtils.join(", ", uids.stream().map { "?" }.collect(Collectors.toList())) +
                ")"
        }

        @JvmStatic
        fun parseMediaTypeOrNull(contentType: String): MediaType? {
            // Catches the IllegalArgumentException from either the pattern checks or OkHttp's own
            // parsing.
            return try {
                parseMediaType(contentType)
            } catch (ignored: IllegalArgumentException) {
                null
            }
        }

        @JvmStatic
        fun setSuppressLayout(viewGroup: ViewGroup, suppressed: Boolean) {
            // From Q on, suppressLayout is public API and is called directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                viewGroup.suppressLayout(suppressed)
            } else if (suppressLayoutAvailable) {
                try {
                    viewGroup.suppressLayout(suppressed)
                } catch (e: NoSuchMethodError) {
                    // this method might not be available; disable further checks
                    suppressLayoutAvailable = false
                }
            }
        }

        /**
         * Runs the whole sync in a fixed order. Each applyBatch commits before the next network
         * call, so an exception from a query, request or batch stops the sync with the earlier
         * batches already applied. Posting hiked changes comes first so that their timestamps are
         * cleared before applyHikes runs, which lets server engagement data update those rows.
         */
        @JvmStatic
        @Throws(OperationApplicationException::class, RemoteException::class, FileNotFoundException::class)
        fun syncWithServer(context: Context, authToken: String) {
            val resolver = context.contentResolver

            // send hiked changes to server
            val clientChangesCursor = resolver.query(BackpackContract.CONTENT_URI, HIKED_PROJECTION,
                "hiked_update_timestamp IS NOT NULL", null, null)
                ?: throw NullPointerException("content resolver query returned null")
            val updates: ArrayList<HikeUpdate>
            try {
                updates = ArrayList(clientChangesCursor.count)
                while (clientChangesCursor.moveToNext()) {
                    val uid = clientChangesCursor.getString(clientChangesCursor.getColumnIndexOrThrow("uid"))
                    // Any positive stored value counts as hiked.
                    val hiked = clientChangesCursor.getInt(clientChangesCursor.getColumnIndexOrThrow("hiked")) > 0
                    val timestamp = Date(clientChangesCursor.getLong(clientChangesCursor.getColumnIndexOrThrow("hiked_update_timestamp")))
                    updates.add(HikeUpdate(uid, hiked, timestamp))
                }
            } finally {
                clientChangesCursor.close()
            }
            val updateList = UpdateList(updates)
            val app = WTAApplication.instance
            val engagementUrl = Uri.parse(WtaApi.endpointUrl("HikeEngagement")).toString()
            // The update list is serialized with the Gson instance held by TaggedHolder and posted
            // as JSON with the default headers and the caller's token.
            val engagementJson = (TaggedHolder.getInstance().target as Gson).toJson(updateList)
            val engagementBody = RequestBody.create(MediaTypes.JSON_MEDIA_TYPE, engagementJson)
            val engagementRequest = Request.Builder()
            engagementRequest.post(engagementBody)
            engagementRequest.url(engagementUrl)
            HttpHelper.addDefaultHeaders(engagementRequest)
            HttpHelper.addAuthorization(engagementRequest, authToken)
            // The accepted and rejected lists read below come from this parsed engagement
            // response.
            val result = HttpHelper.parseResponse(HikeUpdateResponse::class.java,
                HttpHelper.execute(app, engagementRequest)) as HikeUpdateResponse

            // remove timestamp from the updated entries
            val ops = ArrayList<ContentProviderOperation>(result.accepted.size + result.rejected.size)
            // Accepted and rejected changes are both cleared, so a rejected change is dropped
            // rather than retried; uids in neither list keep their timestamp and are posted again
            // on the next sync.
            for (reference in result.accepted) {
                ops.add(newClearHikeTimestampOperation((reference as HikeReference).hikeId))
            }
            for (reference in result.rejected) {
                ops.add(newClearHikeTimestampOperation((reference as HikeReference).hikeId))
            }
            resolver.applyBatch("org.oblarel.provider.BackpackProvider", ops)

            // send changes of known local hikes to server
            val idsCursor = resolver.query(BackpackContract.CONTENT_URI, UID_DELETED_PROJECTION,
                "synced=0", null, null)
                ?: throw NullPointerException("content resolver query returned null")
            // Each unsynced row becomes one status entry, so a row that was added and then deleted
            // before syncing is reported only as removed.
            val idsList = ArrayList<StatusResult>(idsCursor.count)
            try {
                while (idsCursor.moveToNext()) {
                    val id = idsCursor.getString(idsCursor.getColumnIndexOrThrow("uid"))
                    val isDeleted = idsCursor.getInt(idsCursor.getColumnIndexOrThrow("deleted")) > 0
                    idsList.add(StatusResult(id, if (isDeleted) "removed" else "added"))
                }
            } finally {
                idsCursor.close()
            }
            val holder = HikeArrayHolder(idsList.toTypedArray())
            val backpackApp = WTAApplication.instance
            val backpackUrl = Uri.parse(WtaApi.endpointUrl("Backpack")).toString()
            val backpackJson = (TaggedHolder.getInstance().target as Gson).toJson(holder)
            val backpackBody = RequestBody.create(MediaTypes.JSON_MEDIA_TYPE, backpackJson)
            val backpackRequest = Request.Builder()
            backpackRequest.post(backpackBody)
            backpackRequest.url(backpackUrl)
            HttpHelper.addDefaultHeaders(backpackRequest)
            HttpHelper.addAuthorization(backpackRequest, authToken)
            // The response may be null or carry no hikes; inserts is then null, and the merge
            // below treats the server list as empty and deletes every non-null local uid.
            val listResponse = HttpHelper.parseResponse(HikesResponse::class.java,
                HttpHelper.execute(backpackApp, backpackRequest)) as HikesResponse?
            val inserts = listResponse?.hikes

            // Mark added local hikes as "synced", delete removed local hikes.
            ops.clear()
            // Removed rows are deleted here, before the uid query below, and added rows get
            // synced=1 so they are not reported again.
            for (status in idsList) {
                val id = status.id
                if ("removed" == status.status) {
                    // This hike is gone from the backpack
                    ops.add(newDeleteOperation(id))
                } else if ("added" == status.status) {
                    ops.add(ContentProviderOperation.newUpdate(BackpackContract.CONTENT_URI)
                        .withSelection("uid=?", arrayOf(id))
                        .withValue("synced", 1)
                        .build())
                }
            }
            resolver.applyBatch("org.oblarel.provider.BackpackProvider", ops)

            // locate and remove hikes no longer on server
            val allUidsCursor = resolver.query(BackpackContract.CONTENT_URI, UID_PROJECTION, "deleted=0", null, null)
                ?: throw NullPointerException("content resolver query returned null")
            val allUids: MutableList<String?>
            try {
                allUids = ArrayList(allUidsCursor.count)
                while (allUidsCursor.moveToNext()) {
                    allUids.add(allUidsCursor.getString(allUidsCursor.getColumnIndexOrThrow("uid")))
                }
            } finally {
                allUidsCursor.close()
            }

            // sort both UID lists so we can traverse them in tandem efficiently
            if (inserts != null) {
                // Server hikes are ordered with Hike.UID_COMPARATOR while the merge compares with
                // String.compareTo, so the walk is only correct if both orders agree.
                Arrays.sort(inserts, Hike.UID_COMPARATOR)
            }
            // natural order, with rows that have no uid first
            Collections.sort(allUids, nullsFirst(naturalOrder()))

            // invariant: inserts and allUids are sorted
            // remove any local hikes that do not appear in the insert list
            // also add any server hikes that do not appear in local database
            ops.clear()
            val insertSize = inserts?.size ?: 0
            val localSize = allUids.size
            var serverIndex = 0
            var localIndex = 0
            // Worked example: with server [a, c] and local [a, b, d], a matches and both indexes
            // advance; c > b deletes b; c < d inserts c; then the server list is exhausted and d
            // is deleted.
            while (serverIndex < insertSize || localIndex < localSize) {
                // end of server array, deletion of remaining local rows must be requested
                if (serverIndex == insertSize) {
                    // Null local uids are passed over and never deleted.
                    if (allUids[localIndex] != null) ops.add(newDeleteOperation(allUids[localIndex]))
                    localIndex++
                    continue
                }

                // end of local rows, insertion of remaining server rows must be performed
                if (localIndex == localSize) {
                    // inserts is non-null here, because insertSize is above zero only when it is.
                    ops.add(newInsertOperation(inserts!![serverIndex]))
                    serverIndex++
                    continue
                }

                // both arrays contain entries
                // if both entries are at the same position, move forward one position in each array
                // otherwise advance array with lesser value and queue insertion/deletion of missing hike
                val hike = inserts!![serverIndex]
                val serverUid = hike?.uid
                if (serverUid != null) {
                    val localUid = allUids[localIndex]
                    // With nulls sorted first, null local uids sit only at the front of the list
                    // and are passed over without a delete.
                    if (localUid == null) {
                        localIndex++
                        continue
                    }
                    val `val` = serverUid.compareTo(localUid)
                    if (`val` == 0) {
                        serverIndex++
                        localIndex++
                    } else if (`val` > 0) {
                        // server uid is after local, mark for deletion
                        ops.add(newDeleteOperation(localUid))
                        localIndex++
                    } else {
                        // server uid is before local, mark for insertion
                        ops.add(newInsertOperation(hike))
                        serverIndex++
                    }
                    continue
                }
                // server hikes without a uid are skipped
                serverIndex++
            }
            // Rows inserted here have no last_sync_date, so the query below selects them for a
            // detail download.
            resolver.applyBatch("org.oblarel.provider.BackpackProvider", ops)

            // find hikes that were created or are out of date and retrieve them from the server
            val missingHikesCursor = resolver.query(BackpackContract.CONTENT_URI, UID_PROJECTION,
                "deleted=0 AND (last_sync_date IS NULL OR last_sync_app_version IS NULL OR NOT last_sync_app_version=?)",
                arrayOf("2.9"), null)
                ?: throw NullPointerException("content resolver query returned null")
            val hikesToSync: ArrayList<String?>
            try {
                hikesToSync = ArrayList(missingHikesCursor.count)
                while (missingHikesCursor.moveToNext()) {
                    hikesToSync.add(missingHikesCursor.getString(missingHikesCursor.getColumnIndexOrThrow("uid")))
                }
            } finally {
                missingHikesCursor.close()
            }

            // break missing hike request up into chunks and process each batch
            val missingHikeEntries = partitionIntoChunks(hikesToSync)
            for (hikeIds in missingHikeEntries) {
                // These rows are fetched with a null date, unlike the refresh loop below, which
                // passes the oldest sync date of its chunk.
                val hikeList = WtaApi.getHikeDetails(context, null, hikeIds, authToken)
                applyHikes(context, hikeList)
                markSynced(resolver, hikeIds, hikeList.date)
            }

            // Update hikes that we suspect are out of date
            val hikeEntries = partitionIntoChunks(Hike.collectUids(inserts))
            for (hikeIds in hikeEntries) {

                // retrieve the "oldest" last_sync_date underlying group of hikes
                val lsdCursor = resolver.query(BackpackContract.CONTENT_URI, MIN_LAST_SYNC_PROJECTION,
                    uidInClause(hikeIds), hikeIds.toTypedArray(), null)
                    ?: throw NullPointerException("content resolver query returned null")
                var oldestDate: Date? = null
                try {
                    // oldestDate stays null when the cursor is empty or when no hike in the chunk
                    // has a sync date, and the request is then made with a null date.
                    if (lsdCursor.moveToFirst()) {
                        val lastSync = lsdCursor.getLong(lsdCursor.getColumnIndexOrThrow("last_sync_date"))
                        // last_sync_date reads as 0 if none of these hikes was synced before
                        if (lastSync != 0L) {
                            oldestDate = Date(lastSync)
                        }
                    }
                } finally {
                    lsdCursor.close()
                }
                val hikeList = WtaApi.getHikeDetails(context, oldestDate, hikeIds, authToken)
                applyHikes(context, hikeList)
                // Stamping after applying means a failure inside applyHikes leaves last_sync_date
                // unchanged for the whole chunk.
                markSynced(resolver, hikeIds, hikeList.date)
            }
        }

        /**
         * Applies the given list of hikes to the content provider.
         * @param context context to use for content provider operations
         * @param hikeList A list of hikes to apply.
         * @return The number of updated hike rows.
         */
        @JvmStatic
        @Throws(OperationApplicationException::class, RemoteException::class, FileNotFoundException::class)
        fun applyHikes(context: Context, hikeList: HikeList): Int {
            val hikes = hikeList.hikes
            // An empty or missing hike array returns 0 without touching the provider.
            if (hikes == null || hikes.isEmpty()) {
                return 0
            }
            var count = 0
            for (hikeBundle in hikes) {
                val lastUpdated = hikeList.date
                val resolver = context.contentResolver
                val hikeId = hikeBundle.hikeId
                // Only existing, non-deleted rows are handled; a bundle whose uid has no such row
                // is skipped entirely.
                val hikeCursor = resolver.query(BackpackContract.CONTENT_URI, HikeValues.PROJECTION, "uid=? AND deleted=0", arrayOf(hikeId), null)
                    ?: throw NullPointerException("content resolver query returned null")
                var updated = 0
                try {
                    if (hikeCursor.moveToFirst()) {
                        var hikeDetails = true
                        // The row id feeds both the item uri and TripReportSync; it is a var
                        // because the fallback insert below replaces it with the new row's id.
                        var id = hikeCursor.getLong(hikeCursor.getColumnIndexOrThrow("_id"))
                        val uri = Uri.withAppendedPath(BackpackContract.CONTENT_URI, id.toString())
                        val hikeData = hikeBundle.hikeData
                        if (hikeData != null) {
                            val values = HikeValues.toContentValues(hikeData)
                            // updated is this bundle's share of the returned count; only hike data
                            // changes it, so engagement and trip report writes are not counted.
                            updated = resolver.update(uri, values, null, null)
                            try {
                                BackpackProvider.writeJson(resolver, uri, hikeData)
                            } catch (ignored: FileNotFoundException) {
                                values.put("synced", 1)
                                val insertedUri = resolver.insert(BackpackContract.CONTENT_URI, values)
                                BackpackProvider.writeJson(resolver, insertedUri, hikeData)
                                id = ContentUris.parseId(insertedUri!!)
                                hikeDetails = insertedUri != null
                                updated = if (hikeDetails) 1 else 0
                            }
                            // Images are prefetched only when hike data was written: the first
                            // photo at the screen's density, and the static map when its URL is
                            // not empty.
                            if (hikeDetails) {
                                val photo = hikeData.photos.firstOrNull() as String?
                                if (photo != null) {
                                    val url = ImageSize.buildUrl(photo, context.resources.displayMetrics.densityDpi,
                                        ImageUrlStyle.v1)
                                    ImageCache.prefetch(context, url)
                                }
                                val location = hikeData.location
                                if (location != null && !StringUtils.isEmpty(location.staticMapUrl)) {
                                    ImageCache.prefetch(context, location.staticMapUrl)
                                }
                            }
                        }
                        val engagementData = hikeBundle.engagementData
                        if (engagementData != null) {
                            // hiked is taken from isCompleted; most_recent_trip_report is only
                            // written when a report is present, so an absent report leaves the
                            // stored value in place.
                            val engagementValues = ContentValues()
                            engagementValues.put("hiked", engagementData.isCompleted)
                            if (engagementData.mostRecentTripReport != null) {
                                engagementValues.put("most_recent_trip_report", engagementData.mostRecentTripReport.uid)
                            }

                            // Update the local database only if the hike hasn't already set this entry to be updated
                            resolver.update(
                                BackpackContract.CONTENT_URI,
                                engagementValues,
                                "uid=? AND hiked_update_timestamp IS NULL",
                                arrayOf(hikeId)
                            )
                        }
                        val tripReports = hikeBundle.tripReports
                        if (tripReports != null) {
                            // Trip reports are synced against the row id, which after the fallback
                            // insert is the new row, and dated with the list's date.
                            TripReportSync.syncTripReports(context, id, tripReports, lastUpdated)
                        }
                    }
                } finally {
                    hikeCursor.close()
                }
                count += updated
            }
            return count
        }

        /**
         * Writes the list's date and the app version string to every row in uids. With a null date
         * nothing is written, so those rows keep their old state and the missing-hikes query may
         * select them again on the next sync.
         */
        @JvmStatic
        fun markSynced(resolver: ContentResolver, uids: List<String?>, lastUpdated: Date?) {
            // ensure that update contains a timestamp
            if (lastUpdated != null) {
                val syncDate = ContentValues()
                syncDate.put("last_sync_date", lastUpdated.time)
                syncDate.put("last_sync_app_version", "2.9")
                resolver.update(BackpackContract.CONTENT_URI, syncDate, uidInClause(uids), uids.toTypedArray())
            }
        }
    }
}
