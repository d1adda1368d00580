/*
 * Drives trip report submission through the log-in gate, the two form steps and
 * UploadTripReportService. The helpers play the system's part: runStartedServices hands every
 * queued service intent to a fresh service instance, and pendingRows counts the queued uploads in
 * the app database. notification reads a posted notification by id, and the tests use 2 for
 * success and 1 for failure. Each test first queues work through the activity or an enqueue
 * intent, then drains the started services, then checks rows, notifications and the server's copy
 * of the report.
 */
package org.oblarel;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.bookmarks.DatabaseHelper;
import org.oblarel.data.TripReportDetails;
import org.oblarel.intentservice.UploadTripReportService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.hikes.ui.SubmitTripReportStepOneFragment;
import app.hikes.ui.TripReportPhotoFragment;
import app.network.WtaApi;
import app.report.OfflineDataManager;
import app.report.OfflineRefreshConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34 step one, J35 step two, J36 the upload service (queue, upload, retry, 401, notify, pending count). */
@RunWith(RobolectricTestRunner.class)
public class SubmitTripReportTest extends TripReportTestBase {

    /**
     * This is the action the upload pass is started with; the queue test asserts that it is among
     * the intents run.
     */
    private static final String UPLOAD = "org.oblarel.intentservice.CreateTripReportService.ACTION_UPLOAD_PENDING_REPORTS";

    /** Runs every service intent the app has started so far, as the system would. */
    private static List<String> runStartedServices() {
        List<String> actions = new ArrayList<>();
        Intent intent;
        // Pops Robolectric's queue of started services until it is empty. Handling one intent may
        // start another, such as an upload after an enqueue, so those run in the same pass, and
        // the actions are returned in the order they ran.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            actions.add(intent.getAction());
            Robolectric.buildService(UploadTripReportService.class, intent).create().get().onHandleIntent(intent);
        }
        return actions;
    }

    private static long pendingRows() {
        // Opens its own helper, counts the rows of pending_trip_report_upload and closes the
        // helper in finally, so no call leaves the database open.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            return DatabaseUtils.queryNumEntries(db, "pending_trip_report_upload");
        } finally {
            helper.close();
        }
    }

    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when no notification with that id is showing, which the tests use to check
        // that a failure notice is absent.
        return shadowOf(manager).getNotification(id);
    }

    private static SubmitTripReportStepOneFragment stepOne(SubmitTripReportActivity activity) throws InterruptedException {
        SubmitTripReportStepOneFragment step = (SubmitTripReportStepOneFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // Polls until the step's container is visible, so callers get a form that is ready to use.
        waitFor(() -> step.views.container.getVisibility() == View.VISIBLE);
        return step;
    }

    @Test
    public void submittingNeedsLogIn() {
        SubmitTripReportActivity activity = Robolectric.buildActivity(SubmitTripReportActivity.class).setup().get();
        // Without any session the activity asks for log-in or registration with request code 2000.
        ShadowActivity.IntentForResult gate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginOrRegisterActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(2000, gate.requestCode);
        // Giving up on logging in ends the submission.
        shadowOf(activity).receiveResult(gate.intent, Activity.RESULT_CANCELED, null);
        // onResume is called by hand so that the activity acts on the cancelled result and
        // finishes.
        activity.onResume();
        assertTrue(activity.isFinishing());

        // A user name without a token leads instead to the plain log-in screen, with request code
        // 3000.
        org.oblarel.bookmarks.SessionStore.INSTANCE.userName = "juniper_k";
        SubmitTripReportActivity again = Robolectric.buildActivity(SubmitTripReportActivity.class).setup().get();
        gate = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(3000, gate.requestCode);
    }

    @Test
    public void stepOneChecksFormThenStepTwoQueuesReport() throws Exception {
        OfflineDataManager.getInstance();
        // Runs a refresh for every offline option request so that the hike autocomplete and the
        // condition spinners have options before the form opens.
        OfflineDataManager.requests.forEach(new OfflineRefreshConsumer());
        String token = logIn("juniper_k", "switchback-7");
        SubmitTripReportActivity activity = Robolectric.buildActivity(SubmitTripReportActivity.class).setup().get();
        // The user is already logged in, so no log-in screen is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        SubmitTripReportStepOneFragment step = stepOne(activity);

        // Next on the empty form: the hike and every condition are refused, each with its error.
        step.views.nextButtonOrKeyword.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView hikeField = (AutoCompleteTextView) step.views.hikeTitleOrEndDate;
        assertNotNull(hikeField.getError());
        // The five condition spinners show their error on the selected item's TextView.
        Spinner[] conditions = {step.views.hikeTypeSpinner, step.views.roadConditionsOrSubregion, step.views.bugsOrMonthHiked,
                (Spinner) step.views.snowConditionsOrHikeType, (Spinner) step.views.trailConditionsOrReportFeatures};
        for (Spinner spinner : conditions) {
            assertNotNull(((TextView) spinner.getSelectedView()).getError());
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SubmitTripReportStepOneFragment);

        // The hike from the autocomplete list, then each condition (a missing one is still refused).
        int tern = -1;
        // Keeps the last adapter index whose label contains Tern Lake; if no label does, tern
        // stays -1.
        for (int i = 0; i < hikeField.getAdapter().getCount(); i++) {
            if (hikeField.getAdapter().getItem(i).toString().contains("Tern Lake")) tern = i;
        }
        // Calls the listener as a tap on the row would, with the index as both the position and
        // the id.
        hikeField.getOnItemClickListener().onItemClick(null, null, tern, tern);
        assertEquals(1, ((android.view.ViewGroup) step.views.selectedHikesOrAuthor).getChildCount());
        // Sets the first four spinners to their second entry and leaves the fifth at its first, so
        // the next check still refuses the step.
        for (int i = 0; i < conditions.length - 1; i++) {
            conditions[i].setSelection(1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        step.views.nextButtonOrKeyword.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SubmitTripReportStepOneFragment);
        conditions[4].setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        step.views.nextButtonOrKeyword.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Next moves on only after the fifth condition is set, and the pending report then carries
        // the chosen hike's id.
        assertEquals(Arrays.asList("tern-lake"), activity.pendingReport.info.getHikeIds());
        TripReportPhotoFragment photos = (TripReportPhotoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals("Tern Lake", ((TextView) photos.binding.j).getText().toString());

        // Submit without text is refused; with text the report is queued and the screen closes.
        photos.binding.m.performClick();
        assertFalse(activity.isFinishing());
        // Grants POST_NOTIFICATIONS before the submission that the notification checks follow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ((TextView) photos.binding.l).setText("Calm water, loons calling.");
        photos.binding.m.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // The service stores the report, uploads it and tells the About screen.
        final int[] pending = {-1};
        // Registered before the services run so that the pending-count broadcast is caught. The
        // one-element array lets the receiver write the count, and -1 means no broadcast arrived.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pending[0] = intent.getIntExtra("EXTRA_PENDING_REPORT_COUNT", -1);
            }
        }, UploadTripReportService.resultFilter);
        // Runs the services the submission started, including the upload pass.
        List<String> actions = runStartedServices();
        assertTrue(actions.toString(), actions.contains(UPLOAD));
        shadowOf(Looper.getMainLooper()).idle();
        // A successful upload leaves no queued row, a pending count of zero, notification 2 and no
        // notification 1.
        assertEquals(0, pendingRows());
        assertEquals(0, pending[0]);
        Notification success = notification(2);
        assertNotNull(success);
        assertNull(notification(1));
        // The server's copy of the report, under the id tr-5 that the test expects it to get,
        // carries the typed text and the hike.
        TripReportDetails posted = WtaApi.getTripReportDetails(WTAApplication.instance, "tr-5");
        assertEquals("Calm water, loons calling.", posted.getBodyText());
        assertEquals(Arrays.asList("tern-lake"), posted.getHikeIds());
        // Tapping the success notification opens that report's details.
        Intent link = shadowOf(success.contentIntent).getSavedIntent();
        assertEquals(TripReportDetailActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("tr-5", link.getStringExtra("report_id"));
        assertNotNull(token);
    }

    @Test
    public void photoWithoutUploadReplyKeepsReportQueued() throws Exception {
        String token = logIn("juniper_k", "switchback-7");
        // The server gives an empty reply to the image upload.
        service.answerEmpty("POST Image");
        // Writes a small 40 by 30 PNG into temp_trip_report_photos for the report to refer to.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "temp_trip_report_photos/photo_1.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        org.oblarel.data.TripCollection report = new org.oblarel.data.TripCollection();
        report.info.setHikeIds(Arrays.asList("tern-lake"));
        report.info.setDate("2024-12-01");
        report.items.add(new org.oblarel.data.Photo(null, photo.getAbsolutePath(), 1f));
        Intent enqueue = new Intent(RuntimeEnvironment.getApplication(), UploadTripReportService.class)
                .setAction("org.oblarel.intentservice.CreateTripReportService.ACTION_ENQUEUE_TRIP_REPORT")
                .putExtra("EXTRA_PENDING_UPLOAD", report).putExtra("EXTRA_AUTH_TOKEN", token);
        // Handles the enqueue directly, and the drain below then runs whatever the service
        // started.
        Robolectric.buildService(UploadTripReportService.class, enqueue).create().get().onHandleIntent(enqueue);
        runStartedServices();
        // Without an upload reply the report stays queued and its photo file is kept.
        assertEquals(1, pendingRows());
        assertTrue(photo.exists());
    }

    @Test
    public void refusedTokenKeepsReportsNotifiesAndAboutRetries() throws Exception {
        logIn("juniper_k", "switchback-7");
        org.oblarel.data.TripCollection report = new org.oblarel.data.TripCollection();
        report.info.setHikeIds(Arrays.asList("tern-lake"));
        report.info.setDate("2024-12-01");
        // The same report is queued twice with a token the server refuses, giving two rows.
        for (int i = 0; i < 2; i++) {
            Intent enqueue = new Intent(RuntimeEnvironment.getApplication(), UploadTripReportService.class)
                    .setAction("org.oblarel.intentservice.CreateTripReportService.ACTION_ENQUEUE_TRIP_REPORT")
                    .putExtra("EXTRA_PENDING_UPLOAD", report).putExtra("EXTRA_AUTH_TOKEN", "expired-token");
            Robolectric.buildService(UploadTripReportService.class, enqueue).create().get().onHandleIntent(enqueue);
        }
        runStartedServices();
        assertEquals(2, pendingRows());
        // The failure notification, id 1, links to the About tab of MainActivity through the
        // pageItem extra.
        Notification failure = notification(1);
        assertNotNull(failure);
        Intent about = shadowOf(failure.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(R.id.fragment_about, about.getIntExtra("pageItem", 0));

        // The About tab asks for the pending count and offers a retry, which uploads with the session's token.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, about).setup().get();
        // Runs the services the About tab started, so the pending count reaches the screen before
        // the retry button is checked.
        runStartedServices();
        shadowOf(Looper.getMainLooper()).idle();
        View retry = main.findViewById(R.id.btnRetryTripReportUpload);
        assertTrue(retry.isShown());
        // The button hides on tap. The drain then uploads both reports, empties the queue and
        // removes the failure notification.
        retry.performClick();
        assertFalse(retry.isShown());
        runStartedServices();
        assertEquals(0, pendingRows());
        assertNull(notification(1));
        // tr-6 is the id the test expects for the uploaded report, which is titled after its hike.
        assertEquals("Tern Lake", WtaApi.getTripReportDetails(WTAApplication.instance, "tr-6").getTitle());
    }
}
