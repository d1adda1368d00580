/*
 * Queues trip reports in the local table pending_trip_report_upload and sends them later, one
 * intent action at a time on the IntentService worker thread. Enqueueing stores the
 * Gson-serialized request and a JSON array of photo file strings, then queues an upload pass and a
 * count check. An upload pass walks the rows, uploads each row's photos, posts the report only
 * when no photo is left to retry, and then deletes the row or writes back what it achieved.
 * Afterwards it shows or clears the failure notification, deletes temp photos that no row lists,
 * and broadcasts the pending count. Notification id 1 is failure, 2 is success and 3 is progress.
 */
package org.oblarel.intentservice;

import android.app.IntentService;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.Gson;

import org.oblarel.bookmarks.DatabaseHelper;

import app.errors.ReportSubmitException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.oblarel.MainActivity;
import org.oblarel.R;
import org.oblarel.TripReportDetailActivity;
import org.oblarel.WTAApplication;
import org.oblarel.data.UidHolder;
import org.oblarel.data.Photo;
import org.oblarel.data.TripCollection;
import org.oblarel.data.TripReportDetails;
import org.oblarel.data.TripReportRequest;

import contract.BackpackContract;

import app.network.TaggedHolder;
import app.network.WtaApi;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import app.util.StringUtils;

import app.backpack.sync.HikeUtils;
import util.NotificationUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class UploadTripReportService extends IntentService {

  /**
   * Matches the local broadcast sent by the check action, whose EXTRA_PENDING_REPORT_COUNT holds
   * the row count; it must be registered with LocalBroadcastManager, because that is the only way
   * the result is sent.
   */
  public static final IntentFilter resultFilter =
      new IntentFilter("org.oblarel.intentservice.CreateTripReportService.ACTION_CHECK_PENDING_REPORTS_RESULT");

  public UploadTripReportService() {
    super("CreateTripReportService");
  }

  /**
   * Deletes each file in temp_trip_report_photos whose absolute path is not listed in any pending
   * row, so photos of finished or cleared reports are removed. The database is read in full before
   * any file is touched.
   */
  public static void clearOrphanedPhotos() {
    WTAApplication app = WTAApplication.instance;
    File filesDir = app.getFilesDir();
    File photosDir = new File(filesDir, "temp_trip_report_photos");
    // listFiles returns null when the folder cannot be listed; both null and an empty folder end
    // the method early.
    File[] photos = (photosDir.exists() && photosDir.isDirectory()) ? photosDir.listFiles() : null;
    if (photos == null || photos.length == 0) {
      return;
    }
    final int count = photos.length;

    // Matching is by absolute path, so stored entries must be absolute paths such as the ones
    // savePhotoToTemp returns.
    Set<String> referencedPhotos = new HashSet<String>();
    DatabaseHelper helper = new DatabaseHelper(app);
    Cursor c = null;
    try {
      SQLiteDatabase db = helper.getWritableDatabase();
      c = db.query("pending_trip_report_upload", new String[]{"pending_photo_upload_files"},
          null, null, null, null, null, null);
      c.moveToFirst();
      while (!c.isAfterLast()) {
        String photosJsonString = c.getString(0);
        JSONArray photosJson = new JSONArray(photosJsonString);
        for (int i = 0, len = photosJson.length(); i < len; ++i) {
          referencedPhotos.add(photosJson.getString(i));
        }
        c.moveToNext();
      }
    } catch (JSONException e) {
      // A malformed entry still lets the photos collected so far be checked
    } catch (Throwable t) {
      // Without a readable database no photo is deleted
      return;
    } finally {
      if (c != null) {
        c.close();
      }
      helper.close();
    }
    for (int i = 0; i < count; ++i) {
      File photo = photos[i];
      if (!referencedPhotos.contains(photo.getAbsolutePath())) {
        photo.delete();
      }
    }
  }

  /**
   * Cancels the failure notification before the retry, so a new failure notification appears only
   * if this pass fails too. The token travels as an extra and is read by the upload case.
   */
  public static void startUploadPendingReports(String accessToken) {
    Context context = WTAApplication.instance;
    NotificationManagerCompat manager = NotificationManagerCompat.from(context);
    manager.cancel(1);

    Intent i = new Intent(WTAApplication.instance, UploadTripReportService.class);
    i.setAction("org.oblarel.intentservice.CreateTripReportService.ACTION_UPLOAD_PENDING_REPORTS");
    i.putExtra("EXTRA_AUTH_TOKEN", accessToken);
    context.startService(i);
  }

  /**
   * Queues a count of pending rows; the result comes back as a broadcast matched by resultFilter.
   */
  public static void startCheckPendingReports() {
    Intent i = new Intent(WTAApplication.instance, UploadTripReportService.class);
    i.setAction("org.oblarel.intentservice.CreateTripReportService.ACTION_CHECK_PENDING_REPORTS");
    WTAApplication.instance.startService(i);
  }

  @Override
  public final void onHandleIntent(Intent intent) {
    String action = intent != null ? intent.getAction() : null;
    if (action == null)
      return;

    switch (action) {
      case "org.oblarel.intentservice.CreateTripReportService.ACTION_ENQUEUE_TRIP_REPORT":
        TripCollection pendingItem =
            intent.getParcelableExtra("EXTRA_PENDING_UPLOAD");
        String accessToken =
            intent.getStringExtra("EXTRA_AUTH_TOKEN");
        // The parcelable extra must be present; a missing one makes pendingItem null and this line
        // throws.
        TripReportRequest request = pendingItem.info;
        ContentValues values = new ContentValues();
        values.put("creation_timestamp", System.currentTimeMillis());
        JSONArray photo_files = new JSONArray();
        for (Photo photo : pendingItem.items) {
          photo_files.put(photo.caption);
        }
        values.put("pending_photo_upload_files", photo_files.toString());
        // Serialized with the Gson held by TaggedHolder, which is also used to read the report
        // back and to rewrite it, so the format stays the same across a round trip.
        values.put("report_json", ((Gson) TaggedHolder.getInstance().target).toJson(request));
        DatabaseHelper helper = new DatabaseHelper(WTAApplication.instance);
        try {
          SQLiteDatabase db = helper.getWritableDatabase();
          db.insert("pending_trip_report_upload", null, values);
        } finally {
          helper.close();
        }
        // Both intents join the queue behind this one, so the count check runs only after the
        // upload pass has finished.
        startUploadPendingReports(accessToken);
        startCheckPendingReports();
        break;

      case "org.oblarel.intentservice.CreateTripReportService.ACTION_UPLOAD_PENDING_REPORTS":
        // Set when posting a report throws ReportSubmitException; the remaining reports are not tried
        boolean authFailed = false;
        // Counts rows left queued, rows that could not be deleted, and one more if the whole pass
        // fails; any value above zero shows the failure notification.
        int failureCount = 0;
        String auth = intent.getStringExtra("EXTRA_AUTH_TOKEN");
        WTAApplication appContext = WTAApplication.instance;
        DatabaseHelper uploadHelper = new DatabaseHelper(appContext);
        Cursor cursor = null;
        try {
          SQLiteDatabase db = uploadHelper.getWritableDatabase();
          cursor = db.query("pending_trip_report_upload", BackpackContract.PENDING_REPORT_PROJECTION, null, null, null, null, null, null);
          cursor.moveToFirst();
          // The indeterminate progress notification (id 3) is posted again for each row and
          // cancelled once the loop ends.
          while (!cursor.isAfterLast()) {
            // Show progress notification
            String progress = appContext.getString(R.string.trip_report_upload_progress);
            final String channel = "trip_report_notifications";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channel);
            builder.setSmallIcon(R.drawable.ic_wta_white);
            builder.setCategory("service");
            builder.setProgress(1, 0, true);
            NotificationUtils.showNotification(appContext, builder, progress, 3, null);
            String title = null;
            boolean retry;
            try {
              int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
              String photosJson = cursor.getString(cursor.getColumnIndexOrThrow("pending_photo_upload_files"));
              JSONArray files = new JSONArray(photosJson);
              String reportJson = cursor.getString(cursor.getColumnIndexOrThrow("report_json"));
              TripReportRequest pendingRequest = ((Gson) TaggedHolder.getInstance().target).fromJson(reportJson, TripReportRequest.class);
              // The first hike id, or null, is used only as the analytics label below.
              title = (String) HikeUtils.firstOrNull(pendingRequest.getHikeIds());
              // Photos that upload are added to pendingRequest by uid and left out of the returned list,
              // so only the photos to retry come back.
              JSONArray remainingPhotos = uploadPendingPhotos(files, pendingRequest, auth);
              TripReportDetails uploaded = null;
              // A report is posted only once every listed photo has uploaded; otherwise the row
              // stays queued with just the photos still to send.
              if (remainingPhotos.length() > 0) {
                retry = true;
              } else {
                try {
                  uploaded = WtaApi.postTripReport(WTAApplication.instance, auth, pendingRequest);
                } catch (ReportSubmitException e) {
                  authFailed = true;
                } catch (Throwable t) {
                  t.printStackTrace();
                }
                // A null result or any thrown error other than ReportSubmitException means the
                // post failed and the row is kept.
                retry = uploaded == null;
              }
              if (retry) {
                failureCount++;
                try {
                  // Writing pendingRequest back keeps the uids of photos already uploaded in this pass,
                  // so the next attempt sends only the remaining files.
                  updatePendingReport(db, id, pendingRequest, remainingPhotos);
                } catch (Throwable t) {
                }
              } else {
                try {
                  // The row is deleted before the success notification, so a failure while
                  // notifying still counts as a failure even though the row is already gone.
                  db.delete("pending_trip_report_upload", "_id = ?", new String[]{String.valueOf(id)});
                  showUploadSuccessNotification(uploaded);
                } catch (Throwable t) {
                  failureCount++;
                }
              }
            } catch (Throwable t) {
              // Any error reading the row, such as bad JSON or a missing column, leaves the row
              // unchanged, so it is tried again on the next pass.
              retry = true;
              failureCount++;
            }
            if (title != null) {
              // For example, title "42" and a deleted row give the label "42:success"; a row kept
              // for retry gives "42:failure".
              String notifText = title + ":" + (!retry ? "success" : "failure");
              Analytics.logEvent(AnalyticsEvent.TRIP_REPORT, 51, notifText);
            }
            // Leaving before moveToNext stops the pass, so later rows wait for the next upload
            // with a new token.
            if (authFailed) {
              break;
            }
            cursor.moveToNext();
          }
        } catch (Throwable t) {
          failureCount++;
        } finally {
          if (cursor != null) {
            cursor.close();
          }
          uploadHelper.close();
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(appContext);
        manager.cancel(3);
        // An empty token shows the failure notification even when no row failed, for example when
        // the table is empty. Tapping it opens MainActivity with the pageItem extra set to
        // fragment_about.
        if (authFailed || StringUtils.isEmpty(auth) || failureCount > 0) {
          appContext = WTAApplication.instance;
          int pageItemId = R.id.fragment_about;
          Intent contentIntent = new Intent(appContext, MainActivity.class);
          contentIntent.putExtra("pageItem", pageItemId);
          String err = appContext.getString(R.string.trip_report_upload_failure);
          final String channel = "trip_report_notifications";
          NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channel);
          builder.setAutoCancel(true);
          builder.setSmallIcon(R.drawable.ic_error_white_24dp);
          builder.setCategory("err");
          TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(appContext);
          taskStackBuilder.addNextIntentWithParentStack(contentIntent);
          PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, 201326592);
          builder.setContentIntent(pendingIntent);
          NotificationUtils.showNotification(appContext, builder, err, 1, null);
        } else {
          // With no failure, any older failure notification is removed.
          NotificationManagerCompat.from(appContext).cancel(1);
        }
        // Runs after the cursor is closed, so photos of rows deleted in this pass are no longer
        // referenced and are removed.
        clearOrphanedPhotos();
        startCheckPendingReports();
        break;

      // Counts rows without reading them; the count stays 0 if the database cannot be opened.
      case "org.oblarel.intentservice.CreateTripReportService.ACTION_CHECK_PENDING_REPORTS":
        DatabaseHelper countHelper = new DatabaseHelper(WTAApplication.instance);
        int count = 0;
        try {
          SQLiteDatabase db = countHelper.getWritableDatabase();
          count = (int) DatabaseUtils.queryNumEntries(db, "pending_trip_report_upload");
        } catch (Throwable t) {
          // An unreadable database reports no pending reports
        } finally {
          countHelper.close();
        }
        Intent result = new Intent("org.oblarel.intentservice.CreateTripReportService.ACTION_CHECK_PENDING_REPORTS_RESULT");
        result.putExtra("EXTRA_PENDING_REPORT_COUNT", count);
        LocalBroadcastManager.getInstance(WTAApplication.instance).sendBroadcast(result);
        break;

      // Cancels the failure notification, drops every queued report and then deletes every temp
      // photo, because no row references any of them any more; the count check that follows
      // normally broadcasts 0.
      case "org.oblarel.intentservice.CreateTripReportService.ACTION_CLEAR_PENDING_REPORTS":
        appContext = WTAApplication.instance;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);
        notificationManager.cancel(1);
        DatabaseHelper clearHelper = new DatabaseHelper(appContext);
        try {
          SQLiteDatabase db = clearHelper.getWritableDatabase();
          db.delete("pending_trip_report_upload", null, null);
        } finally {
          clearHelper.close();
        }
        clearOrphanedPhotos();
        startCheckPendingReports();
        break;
    }
  }

  /**
   * Uploads each listed photo and adds its server uid to the request, returning only the paths to
   * try again. An unreadable entry, an empty path, a file that does not exist or a
   * FileNotFoundException drops the photo without upload. Any other read error, a thrown upload, a
   * null response or an empty uid keeps it. Only a non-empty uid counts as sent.
   */
  public static JSONArray uploadPendingPhotos(JSONArray photosJson, TripReportRequest request, String accessToken) {
    JSONArray remaining = new JSONArray();
    for (int i = 0, len = photosJson.length(); i < len; ++i) {
      String path = null;
      try {
        path = photosJson.getString(i);
      } catch (JSONException e) {
      }
      File photo = StringUtils.isEmpty(path) ? null : new File(path);
      boolean uploadSuccess = false;
      if (photo == null || !photo.exists()) {
        continue;
      }

      // A missing file is dropped; other read or upload errors keep the photo for a retry
      boolean err = true;
      byte[] data = null;
      try {
        data = HikeUtils.readFileBytes(photo);
        err = false;
      } catch (FileNotFoundException e) {
        err = false;
      } catch (Throwable t) {
      }
      if (data != null) {
        UidHolder simpleResponse = null;
        try {
          simpleResponse = WtaApi.uploadImage(WTAApplication.instance, accessToken, data);
        } catch (Throwable t) {
          err = true;
        }
        if (simpleResponse != null) {
          String uid = simpleResponse.getUid();
          if (!StringUtils.isEmpty(uid)) {
            try {
              // An IllegalStateException from addPhoto is ignored, and the photo still counts as
              // uploaded, so it is not retried.
              request.addPhoto(uid);
            } catch (IllegalStateException e) {
            }
            uploadSuccess = !err;
          }
        } else {
          uploadSuccess = false;
        }
      } else {
        uploadSuccess = !err;
      }
      if (!uploadSuccess) {
        remaining.put(path);
      }
    }
    return remaining;
  }

  /**
   * Overwrites both the report JSON and the photo list of row id; an id with no matching row
   * changes nothing.
   */
  public static void updatePendingReport(SQLiteDatabase db, int id, TripReportRequest request, JSONArray photos) {
    String reportJson = ((Gson) TaggedHolder.getInstance().target).toJson(request);
    String photosString = photos.toString();
    ContentValues updated = new ContentValues();
    updated.put("report_json", reportJson);
    updated.put("pending_photo_upload_files", photosString);
    db.update("pending_trip_report_upload", updated, "_id = ?", new String[]{String.valueOf(id)});
  }

  /**
   * Scales the picked image with maxPixels, writes it as a JPEG at quality 50 under a
   * millisecond-timestamp name in the temp folder, and returns the absolute path. It returns null
   * if the folder cannot be made or writing throws an IOException.
   */
  public static String savePhotoToTemp(Uri selectedImage, float maxPixels) {
    String path = null;
    String name = "photo_" + System.currentTimeMillis() + ".jpg";
    File filesDir = WTAApplication.instance.getFilesDir();
    File photoDir = new File(filesDir, "temp_trip_report_photos");
    // mkdirs returns false when the folder already exists, so isDirectory accepts a folder made
    // earlier.
    boolean dirReady = photoDir.mkdirs() || photoDir.isDirectory();
    if (!dirReady)
      return path;

    File tempTarget = new File(photoDir, name);
    BufferedOutputStream os = null;
    try {
      Bitmap bitmap = HikeUtils.loadScaledBitmap(selectedImage, maxPixels);
      os = new BufferedOutputStream(new FileOutputStream(tempTarget));
      long start = System.currentTimeMillis();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
      long end = System.currentTimeMillis();
      os.flush();
      return tempTarget.getAbsolutePath();
    } catch (IOException e) {
    } finally {
      HikeUtils.closeQuietly(os);
    }
    return path;
  }

  /**
   * Posts a success notification with id 2 whose tap opens the uploaded report's detail screen by
   * uid.
   */
  public static void showUploadSuccessNotification(TripReportDetails tripReport) {
    Context context = WTAApplication.instance;
    Intent intent = TripReportDetailActivity.createIntent(context, null, tripReport.getUid());
    String tripReportTitle = tripReport.getTitle();
    String contentTextString = context.getString(R.string.trip_report_upload_success, tripReportTitle);
    final String channel = "trip_report_notifications";
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
    builder.setAutoCancel(true);
    builder.setSmallIcon(R.drawable.ic_wta_white);
    builder.setCategory("progress");
    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
    taskStackBuilder.addNextIntentWithParentStack(intent);
    // The title's hash is the PendingIntent request code, so reports with different titles keep
    // separate tap targets; a null title uses 0.
    int hashCode = tripReportTitle != null ? tripReportTitle.hashCode() : 0;
    PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(hashCode, 201326592);
    builder.setContentIntent(pendingIntent);
    // The title is passed with id 2, so one success notification can be shown for each title
    // rather than each replacing the last.
    NotificationUtils.showNotification(context, builder, contentTextString, 2, tripReportTitle);
  }
}
