/*
 * Covers the trip report screens: the list for one hike, the detail screen opened from a link or
 * from inside the app, voting and commenting, and the full comment list. open builds a
 * TripReportDetailActivity from an intent and polls until the details fragment has both the report
 * and its commentary, or until it shows its error container. details and text read the fragment
 * and a TextView from that activity. Several tests change the shared session, log in or set server
 * replies first, because the detail screen reads these while loading.
 */
package org.oblarel;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.data.TripReportRequest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import app.hikes.ui.CommentsListFragment;
import app.hikes.ui.HikeTripReportListFragment;
import app.hikes.ui.TripReportDetailsFragment;
import app.network.WtaApi;
import executors.AppExecutors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30 reports of one hike, J31 report details, J32 upvote and comment, J33 all comments. */
@RunWith(RobolectricTestRunner.class)
public class TripReportDetailsTest extends TripReportTestBase {

    private static TripReportDetailActivity open(Intent intent) throws InterruptedException {
        TripReportDetailActivity activity = Robolectric.buildActivity(TripReportDetailActivity.class, intent).setup().get();
        TripReportDetailsFragment fragment = details(activity);
        // Because && binds tighter than ||, the wait ends either when both loads are done or when
        // the error view shows, so open also returns for a report that fails to load.
        waitFor(() -> fragment.reportDetails != null && fragment.commentaryData != null
                || fragment.getView().findViewById(R.id.error_container).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static TripReportDetailsFragment details(TripReportDetailActivity activity) {
        // Takes the first fragment of the activity's manager, which these tests treat as the
        // details fragment.
        return (TripReportDetailsFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static String text(TripReportDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reportsOfOneHike() throws Exception {
        Intent intent = new Intent(RuntimeEnvironmentHolder.app(), TripReportListActivity.class).putExtra("hike_id", "brackenridge-pass");
        TripReportListActivity activity = Robolectric.buildActivity(TripReportListActivity.class, intent).setup().get();
        HikeTripReportListFragment list = (HikeTripReportListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The list loads asynchronously, so its loading flag is polled before the count is read.
        waitFor(() -> !list.isLoading);
        assertEquals(2, list.adapter.getCount());
        assertEquals("tr-3", list.adapter.getItem(1).trip.getUid());
        // Tapping the second row starts the detail screen with both the hike id and that report's
        // id.
        shadowOf(list.getListView()).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("brackenridge-pass", detail.getStringExtra("hike_id"));
        assertEquals("tr-3", detail.getStringExtra("report_id"));
    }

    @Test
    public void linkOpensReportWithConditionsShareAndHike() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trailsite.example/go-hiking/trip-reports/tr-3"));
        // The link must resolve through the manifest's intent filters to the detail activity.
        assertEquals(TripReportDetailActivity.class.getName(),
                RuntimeEnvironmentHolder.app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        TripReportDetailActivity activity = open(link);
        // The activity records that it came from a link, and the show-hike checks below depend on
        // that case.
        assertTrue(activity.launchedFromLink);
        assertEquals("Brackenridge Pass", text(activity, R.id.txtTitle));
        assertEquals("rowan_fell", text(activity, R.id.txtAuthor));
        assertTrue(text(activity, R.id.txtDate).contains("2024"));
        // Condition codes are shown as the app's own string resources, so the test compares
        // against those resources rather than raw text.
        assertEquals(activity.getString(R.string.hike_type_overnight), text(activity, R.id.txtHikeType));
        assertEquals(activity.getString(R.string.bugs_no_bugs), text(activity, R.id.txtBugs));
        assertEquals(activity.getString(R.string.trail_obstacles_bridge_out), text(activity, R.id.txtTrailObstacles));
        assertTrue(text(activity, R.id.txtDetails).startsWith("Larches at their best."));

        // Share: a chooser around a text naming the report and its link.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // Share starts a chooser, and the actual share intent sits in the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Trip report: Brackenridge Pass https://www.trailsite.example/go-hiking/trip-reports/tr-3",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Opened from a link (no hike of its own), the one hike of the report opens as hike details.
        TextView showHike = activity.findViewById(R.id.btnSearchRelatedHikes);
        assertEquals(View.VISIBLE, showHike.getVisibility());
        assertEquals(activity.getString(R.string.trip_report_details_show_hike), showHike.getText().toString());
        // With one hike the button says show hike, and tapping it opens hike details.
        showHike.performClick();
        Intent hike = shadowOf(activity).getNextStartedActivity();
        assertEquals(HikeDetailsActivity.class.getName(), hike.getComponent().getClassName());

        // From its own hike's page the button is hidden.
        TripReportDetailActivity fromHike = open(TripReportDetailActivity.createIntent(activity, "brackenridge-pass", "tr-3"));
        // When createIntent is given a hike id, the screen hides the button.
        assertEquals(View.GONE, fromHike.findViewById(R.id.btnSearchRelatedHikes).getVisibility());
    }

    @Test
    public void companionsAndHighlightsShowWithIconsAndLinksAsRows() throws Exception {
        TripReportDetailActivity activity = open(TripReportDetailActivity.createIntent(RuntimeEnvironmentHolder.app(), null, "tr-1"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.highlightsContainer).getVisibility());
        ChipGroup chips = activity.findViewById(R.id.highlightsListContainer);
        String[] labels = {"Hiked with a dog", "Wildflowers blooming"};
        // Each highlight becomes a chip with an icon, in the order the labels are listed.
        assertEquals(labels.length, chips.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((Chip) chips.getChildAt(i)).getText().toString());
            assertNotNull(((Chip) chips.getChildAt(i)).getChipIcon());
        }
        RecyclerView links = activity.findViewById(R.id.recyclerViewAdditionalUrls);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.additionalUrlsContainer).getVisibility());
        // A RecyclerView's child count covers only laid-out rows, so two here means both links are
        // on screen.
        assertEquals(2, links.getChildCount());
        assertEquals("https://www.trailsite.example/guides/north-veldt", ((TextView) links.getChildAt(0)).getText().toString());
    }

    @Test
    public void reportOfSeveralHikesOpensHikeListAndUnknownReportShowsError() throws Exception {
        // Posts a two-hike report as the logged-in user, which is expected to get id tr-5. The
        // session is then cleared so the detail screen loads the report logged out.
        TripReportRequest request = new TripReportRequest();
        request.setHikeIds(Arrays.asList("tern-lake", "cinder-knob"));
        request.setDate("12-01-2024");
        WtaApi.postTripReport(WTAApplication.instance, logIn("juniper_k", "switchback-7"), request);
        clearSession();
        TripReportDetailActivity activity = open(TripReportDetailActivity.createIntent(RuntimeEnvironmentHolder.app(), "tern-lake", "tr-5"));
        TextView showHikes = activity.findViewById(R.id.btnSearchRelatedHikes);
        // With more than one hike the button label is plural, and it opens a hike list with every
        // hike id in order.
        assertEquals(activity.getString(R.string.trip_report_details_show_hikes), showHikes.getText().toString());
        showHikes.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(HikeListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(Arrays.asList("tern-lake", "cinder-knob"), list.getStringArrayListExtra("hike_list"));

        // An unknown id ends the wait on the error container, and that container carries a
        // message.
        TripReportDetailActivity missing = open(TripReportDetailActivity.createIntent(activity, null, "tr-99"));
        assertEquals(View.VISIBLE, missing.findViewById(R.id.error_container).getVisibility());
        assertFalse(text(missing, R.id.errorText).isEmpty());

        // A reply without a body shows the same error.
        service.answerEmpty("GET TripReportDetails");
        TripReportDetailActivity empty = open(TripReportDetailActivity.createIntent(activity, null, "tr-5"));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.error_container).getVisibility());
    }

    @Test
    public void upvoteAndCommentNeedLogIn() throws Exception {
        TripReportDetailActivity activity = open(TripReportDetailActivity.createIntent(RuntimeEnvironmentHolder.app(), null, "tr-3"));
        // Upvoting without any session asks for log-in or registration with request code 2000.
        activity.findViewById(R.id.thumbs_up_cell).performClick();
        ShadowActivity.IntentForResult gate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginOrRegisterActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(2000, gate.requestCode);

        // A user name without a token: log in again.
        SessionStore().userName = "juniper_k";
        activity.findViewById(R.id.thumbs_up_cell).performClick();
        gate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(3000, gate.requestCode);
    }

    @Test
    public void upvoteCommentAndSeeAllComments() throws Exception {
        logIn("juniper_k", "switchback-7");
        TripReportDetailActivity activity = open(TripReportDetailActivity.createIntent(RuntimeEnvironmentHolder.app(), null, "tr-3"));
        TripReportDetailsFragment fragment = details(activity);
        // Waits until the fragment knows the current user's id before the vote and comment
        // controls are checked.
        waitFor(() -> fragment.currentUserId != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.authorCommentContainer).getVisibility());
        assertEquals("0 comments", text(activity, R.id.txtCommentNumber));
        assertEquals(activity.getString(R.string.trip_report_upvote_text_no_votes), text(activity, R.id.txtThumbsUpComment));

        activity.findViewById(R.id.thumbs_up_cell).performClick();
        // The vote text changes at once on tap, before the server's count of one is polled.
        assertEquals(activity.getString(R.string.trip_report_upvote_text_you_only), text(activity, R.id.txtThumbsUpComment));
        waitFor(() -> fragment.commentaryData.getUpvotes() == 1);
        assertTrue(fragment.commentaryData.isUpvoted());

        // Four comments: the newest three show, with a link to all of them.
        for (int i = 1; i <= 4; i++) {
            // Each pass opens the comment box and sends a comment, expects the box to be cleared,
            // and waits for the count to reach the pass number.
            fragment.views.expandMoreButton.performClick();
            fragment.views.commentBody.setText("Comment " + i);
            int expected = i;
            activity.findViewById(R.id.sendComment).performClick();
            assertEquals("", fragment.views.commentBody.getText().toString());
            waitFor(() -> fragment.commentaryData.getCommentCount() == expected);
        }
        assertEquals("4 comments", text(activity, R.id.txtCommentNumber));
        // Only three of the four comments show as rows, and the vote is still set after
        // commenting.
        assertEquals(3, fragment.views.commentList.getChildCount());
        assertTrue(fragment.commentaryData.isUpvoted());
        View seeOlder = activity.findViewById(R.id.seeOlderCommentsText);
        assertEquals(View.VISIBLE, seeOlder.getVisibility());
        seeOlder.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Keeps the last CommentsListFragment among the manager's fragments; all stays null if the
        // see-older tap added none.
        CommentsListFragment all = null;
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentsListFragment) all = (CommentsListFragment) f;
        }
        assertNotNull(all);
        assertEquals(4, all.getListView().getAdapter().getCount());
    }

    @Test
    public void upvoteTappedOffAndOnCountsTheLoadedVoteOnce() throws Exception {
        logIn("juniper_k", "switchback-7");
        // tr-1 loads with juniper_k's own upvote as its only one.
        TripReportDetailActivity activity = open(TripReportDetailActivity.createIntent(RuntimeEnvironmentHolder.app(), null, "tr-1"));
        waitFor(() -> details(activity).currentUserId != null);
        String youOnly = activity.getString(R.string.trip_report_upvote_text_you_only);
        assertEquals(youOnly, text(activity, R.id.txtThumbsUpComment));
        activity.findViewById(R.id.thumbs_up_cell).performClick();
        // Tapping off removes the loaded vote, and tapping on again shows only the user's own
        // vote, not a second one.
        assertEquals(activity.getString(R.string.trip_report_upvote_text_no_votes), text(activity, R.id.txtThumbsUpComment));
        activity.findViewById(R.id.thumbs_up_cell).performClick();
        assertEquals(youOnly, text(activity, R.id.txtThumbsUpComment));
    }

    @Test
    public void ownReportCannotBeUpvotedWhenTheProfileArrivesLast() throws Exception {
        logIn("rowan_fell", "trail-mix-42");
        // The profile load (on the disk executor) waits until the report is bound.
        CountDownLatch profileHeld = new CountDownLatch(1);
        // Queues a task on the disk executor that blocks until countDown is called.
        AppExecutors.getInstance().diskIO.execute(() -> {
            try {
                profileHeld.await();
            } catch (InterruptedException ignored) {
                // released
            }
        });
        // tr-1 has an upvote from juniper_k: its author sees the cell disabled.
        TripReportDetailActivity upvoted = open(TripReportDetailActivity.createIntent(RuntimeEnvironmentHolder.app(), null, "tr-1"));
        // Before the profile arrives the viewer is unknown, so the cell is enabled. Once the
        // profile arrives, the author cannot vote on their own report.
        assertTrue(upvoted.findViewById(R.id.thumbs_up_cell).isEnabled());
        profileHeld.countDown();
        waitFor(() -> details(upvoted).currentUserId != null);
        assertFalse(upvoted.findViewById(R.id.thumbs_up_cell).isEnabled());
    }

    @Test
    public void refusedTokenIsDroppedAndCommentsShowError() throws Exception {
        // Saves a token the server refuses. Loading the commentary with it must drop the token,
        // keep the user name, show the commentary error and still show the report.
        SessionStore().saveCredentials("juniper_k", "expired-token");
        TripReportDetailActivity activity = Robolectric.buildActivity(TripReportDetailActivity.class,
                TripReportDetailActivity.createIntent(RuntimeEnvironmentHolder.app(), null, "tr-3")).setup().get();
        waitFor(() -> activity.findViewById(R.id.commentary_error_container).getVisibility() == View.VISIBLE
                && SessionStore().getAuthToken() == null);
        assertEquals("rowan_fell", text(activity, R.id.txtAuthor));
        assertEquals("juniper_k", SessionStore().getUserName());
    }

    /**
     * Returns the shared SessionStore instance that the tests read and change.
     */
    private static org.oblarel.bookmarks.SessionStore SessionStore() {
        return org.oblarel.bookmarks.SessionStore.INSTANCE;
    }

    /** The application under test. */
    static final class RuntimeEnvironmentHolder {
        /**
         * Returns Robolectric's application for the current test.
         */
        static android.app.Application app() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
