/*
 * Static helpers and a session hook shared by the hike-search tests. They wait for work on real
 * threads while stepping the paused main looper, fake a GPS fix and answers to permission
 * requests, and read the snackbar text. They also run the offline settings worker and build search
 * intents. The session fields are wiped before and after each test, so a sign-in never leaks into
 * the next test. Each waiting helper advances the main looper, because posts from background
 * threads run only when the test idles it.
 */
package org.oblarel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import org.junit.After;
import org.junit.Before;
import org.oblarel.bookmarks.SessionStore;
import org.oblarel.data.HikeSearchResult;
import org.oblarel.workmanager.OfflineSettingsWorker;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.hikes.HikeListAdapter;
import navigation.StartLocation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the "Finding hikes" tests: waiting for background work, location, permissions, option files. */
public abstract class FindingHikesTestBase extends WebServiceTestBase {

    /**
     * Both location permissions; granting them together satisfies a request for either.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Runs both before and after each test, so a test starts without a session even if the
     * previous one failed midway.
     */
    @Before
    @After
    public void clearSession() {
        SessionStore.INSTANCE.userName = null;
        SessionStore.INSTANCE.authToken = null;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Advances the paused main looper by 50 ms, running every post that falls due in that
        // window, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Background work runs on real threads: polls (bounded) and lets the main looper run its posts. */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of a 25 ms sleep, about 10 seconds, then one last check that fails
        // with the description.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Idling between sleeps lets main-thread callbacks from the background work run, and
            // the condition may depend on them.
            idle();
        }
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    static void setLastLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Only the GPS provider reports this fix; a query to another provider sees none.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static void grantLocation() {
        // Grants at the application level, so permission checks pass without any dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    }

    /** Answers the permission request the activity made last, as the user would in the system dialog. */
    static void answerLocationRequest(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission request", request);
        // The request must include fine location; every permission in it gets the same answer.
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting before the callback makes a permission check made inside the callback pass.
        if (grant) {
            grantLocation();
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Robolectric records the system permission dialog as a started activity.
        while (shadowOf(activity).peekNextStartedActivity() != null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(shadowOf(activity).peekNextStartedActivity().getAction())) {
            // Drops only the leading permission-dialog intents, leaving any later started activity
            // for the test to inspect.
            shadowOf(activity).getNextStartedActivity();
        }
        // Lets posts made by the result callback run.
        idle();
    }

    /** The text of the snackbar shown in the activity, or null. */
    static String snackbar(Activity activity) {
        // Idling first lets a posted snackbar attach to the window before the lookup.
        idle();
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text != null ? text.getText().toString() : null;
    }

    /** Runs the OfflineSettingsWorker as WorkManager would (off the main thread), filling the option cache. */
    static void runOfflineSettingsWorker() throws Exception {
        // Empty input data and tags, an executor that runs tasks inline, and null for the
        // remaining dependencies, so the worker must not need them.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        OfflineSettingsWorker worker = new OfflineSettingsWorker(app(), params);
        // doWork runs on its own thread while the test blocks on the future; any result other than
        // Success fails the test.
        assertTrue(Executors.newSingleThreadExecutor().submit(worker::doWork).get() instanceof androidx.work.ListenableWorker.Result.Success);
    }

    static Intent searchIntent(org.oblarel.data.SearchParams params, StartLocation start) {
        org.oblarel.data.SelectableOption title = new org.oblarel.data.SelectableOption();
        // A checked title option travels with the search parameters and the start location.
        title.checked = true;
        return new Intent(app(), HikeSearchActivity.class).putExtra("search_args", params).putExtra("title", title)
                .putExtra("start_location", start);
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static List<String> titles(HikeListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is cast to HikeSearchResult, so the list must hold only those.
            titles.add(((HikeSearchResult) adapter.getItem(i)).getTitle());
        }
        return titles;
    }
}
