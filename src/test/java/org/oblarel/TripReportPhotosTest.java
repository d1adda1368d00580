/*
 * Runs the trip-report photo step end to end under Robolectric. The test logs in, opens the submit
 * activity with step one's hike id and date already set, and places the photo fragment. It then
 * feeds a four-photo picker result, checks that a fifth pick is refused, removes one thumbnail,
 * rotates another and submits. Submitting only records the upload service intents, so the test
 * runs them in order itself and reads the posted report back to count its photos. The session and
 * the freshly reset web service come from the base classes.
 */
package org.oblarel;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.data.HikeSummary;
import org.oblarel.data.TripReportDetails;
import org.oblarel.intentservice.UploadTripReportService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.hikes.ui.TripReportPhotoFragment;
import app.network.WtaApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J35 photos of step two and their upload (J36): needs Picasso's ExifInterface
 * (com.android.support:exifinterface:28.0.0) on the class path.
 */
@RunWith(RobolectricTestRunner.class)
public class TripReportPhotosTest extends TripReportTestBase {

    /**
     * Writes a real 40×30 PNG into the cache dir and returns a file Uri, so the picked photos can
     * be decoded like real pictures.
     */
    private static Uri photoFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * A RecyclerView that has not been measured and laid out binds no holders, so
     * findViewHolderForAdapterPosition would return null. This gives it a fixed 1000×300 size
     * first.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 300);
    }

    @Test
    public void fourPhotosAtMostRemoveRotateAndUpload() throws Exception {
        logIn("juniper_k", "switchback-7");
        // setup() runs create, start, resume and visible, so the menu exists before clickMenuItem
        // is called.
        SubmitTripReportActivity activity = Robolectric.buildActivity(SubmitTripReportActivity.class).setup().get();
        // Step one is skipped, so its answers are set directly on the pending report.
        activity.pendingReport.info.setHikeIds(java.util.Arrays.asList("tern-lake"));
        activity.pendingReport.info.setDate("2024-12-01");
        // Step two as step one opens it.
        TripReportPhotoFragment photos = new TripReportPhotoFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelableArray("hike", new HikeSummary[0]);
        photos.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, photos).addToBackStack("stepTwo").commit();
        // Runs the queued fragment transaction so the fragment's view and binding exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Four photos from the picker; a fifth is refused with the dialog.
        shadowOf(activity).clickMenuItem(R.id.menu_attach_picture);
        // Takes the picker request so its result can be returned to that same request.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Intent picked = new Intent();
        // Builds one ClipData holding a.png, then adds b, c and d, for four items in all. That
        // fills the limit, so the next pick is refused.
        ClipData clip = ClipData.newRawUri("photos", photoFile("a.png"));
        for (String name : new String[] {"b.png", "c.png", "d.png"}) clip.addItem(new ClipData.Item(photoFile(name)));
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // Photos are added by background work that posts to the main looper. waitFor polls up to
        // 300 times at 50 ms, about 15 s.
        waitFor(() -> activity.pendingReport.items.size() == 4);
        shadowOf(activity).clickMenuItem(R.id.menu_attach_picture);
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal shows up as a fragment tagged "error".
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("error"));

        // Remove one thumbnail, rotate another.
        RecyclerView thumbs = (RecyclerView) photos.binding.k;
        // Lets updates posted to the adapter reach the list before it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        layOut(thumbs);
        thumbs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemoveThumb).performClick();
        // Removal is synchronous, so the count drops from 4 to 3 at once, with no waiting.
        assertEquals(3, activity.pendingReport.items.size());
        String before = activity.pendingReport.items.get(0).caption;
        // The removal changed the adapter, so the list is laid out again before position 0's
        // holder is read.
        layOut(thumbs);
        thumbs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRotateThumb).performClick();
        // Rotation runs in the background and is seen only as a change of the first item's
        // caption. That is why the caption was saved beforehand and is polled here.
        waitFor(() -> !before.equals(activity.pendingReport.items.get(0).caption));

        // The upload sends the three photos and places their ids in the report.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ((TextView) photos.binding.l).setText("Three photos.");
        photos.binding.m.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting finishes the activity at once, while the upload itself waits in recorded
        // service intents.
        assertTrue(activity.isFinishing());
        Intent intent;
        // Started services are only recorded here, not run. Each intent is taken in start order
        // and handled on this thread through a built service, until none remain.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(UploadTripReportService.class, intent).create().get().onHandleIntent(intent);
        }
        TripReportDetails posted = WtaApi.getTripReportDetails(WTAApplication.instance, "tr-5");
        assertEquals(3, posted.getPhotos().size());
        // Checks that the uploads left nothing in the temporary photo folder.
        assertEquals(0, new File(RuntimeEnvironment.getApplication().getFilesDir(), "temp_trip_report_photos").list().length);
    }
}
