/*
 * Tests the log-in-gated hike recommender. A signed-out user is sent to a log-in screen. A
 * signed-in user gets hikes for the device location, or without it when location is refused. An
 * empty reply gives an empty list. logIn must run before the activity is built so the screen finds
 * saved credentials, and shownHikes reads the fragment's view model only once it holds a value.
 */
package org.oblarel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.bookmarks.SessionStore;
import org.oblarel.data.HikeSearchResult;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.Executors;

import app.hikes.ui.RecommenderFragment;
import app.network.WtaApi;
import contract.BackpackContract;
import result.Resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: the hike recommender, gated by log-in, recommending for the device location. */
@RunWith(RobolectricTestRunner.class)
public class HikeRecommenderTest extends FindingHikesTestBase {

    /**
     * Gets a token by running WtaApi.login on a separate single-thread executor and blocking on
     * get(), so a failed log-in surfaces here as an ExecutionException. The user name and token
     * are then saved in SessionStore, which the recommender screens below read.
     */
    private static void logIn() throws Exception {
        String token = Executors.newSingleThreadExecutor().submit(() ->
                WtaApi.login((WTAApplication) app(), "rowan_fell", "trail-mix-42")).get();
        SessionStore.INSTANCE.saveCredentials("rowan_fell", token);
    }

    /**
     * Returns the hikes held by the view model, not the drawn rows. It waits for a non-null
     * results value, then takes the Resource's data with an unchecked cast.
     */
    private static List<HikeSearchResult> shownHikes(RecommenderFragment fragment) throws Exception {
        waitFor("recommendations", () -> fragment.viewModel.results.getValue() != null);
        return (List<HikeSearchResult>) ((Resource) fragment.viewModel.results.getValue()).data;
    }

    @Test
    public void signedOutUserIsAskedToLogInAndLeavesOnCancel() {
        ActivityController<HikeRecommenderActivity> screen = Robolectric.buildActivity(HikeRecommenderActivity.class).setup();
        HikeRecommenderActivity activity = screen.get();
        // setup() has already run create, start and resume, so with no saved user the gate has
        // been started for a result by now.
        ShadowActivity.IntentForResult gate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginOrRegisterActivity.class.getName(), gate.intent.getComponent().getClassName());
        // Backing out: the result arrives before the screen resumes, which then asks no more.
        screen.pause().stop();
        // The cancelled result reaches the activity while it is stopped. The restart and resume
        // that follow must then finish it instead of starting the gate again.
        shadowOf(activity).receiveResult(gate.intent, Activity.RESULT_CANCELED, null);
        screen.restart().resume();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // A known user without a token only needs to log in again.
        SessionStore.INSTANCE.userName = "rowan_fell";
        // With a user name but no token, the gate is LoginActivity instead of
        // LoginOrRegisterActivity.
        HikeRecommenderActivity again = Robolectric.buildActivity(HikeRecommenderActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recommendsForTheLocationOpensAndBookmarksHikes() throws Exception {
        // Log-in, the location grant and the last location are all set before the activity is
        // built, so no gate or prompt is started, as the next assertion checks.
        logIn();
        grantLocation();
        setLastLocation(46.88, -124.10);
        HikeRecommenderActivity activity = Robolectric.buildActivity(HikeRecommenderActivity.class).setup().get();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        RecommenderFragment fragment = (RecommenderFragment) shown(activity);
        List<HikeSearchResult> hikes = shownHikes(fragment);
        // Rated 4.7 and 6 miles away, Cape Orrin Bluffs beats the higher rated hikes inland.
        assertEquals("Cape Orrin Bluffs", hikes.get(0).getTitle());
        ViewGroup rows = (ViewGroup) fragment.binding.resultRows;
        // The expected count puts one extra child between each pair of neighbouring rows and none
        // after the last: for 3 hikes, 3 rows plus 2 give 5 children.
        assertEquals(2 * hikes.size() - 1, rows.getChildCount());
        assertEquals(View.VISIBLE, ((View) fragment.binding.resultsContainer).getVisibility());
        assertTrue(((TextView) fragment.binding.resultsCount).getText().toString().contains(Integer.toString(hikes.size())));

        View first = rows.getChildAt(0);
        // Text measured as drawn: a row is about as tall as its content, its four feature icons side by side.
        ViewGroup features = first.findViewById(R.id.featuresConstraintLayout);
        // The first row must stay under half the window height, and feature children 1 and 4 must
        // share a top edge, that is, lie on one line.
        assertTrue(first.getHeight() < activity.getWindow().getDecorView().getHeight() / 2);
        assertEquals(features.getChildAt(1).getTop(), features.getChildAt(4).getTop());
        first.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(HikeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("cape-orrin-bluffs", details.getStringExtra("hike_id"));

        View bookmark = first.findViewById(R.id.btnToggleBookmark);
        bookmark.performClick();
        // Each toggle is checked by polling the content resolver instead of right after the click,
        // so a write that lands later still passes.
        waitFor("bookmarked", () -> BackpackContract.isBookmarked(activity.getContentResolver(), "cape-orrin-bluffs"));
        bookmark.performClick();
        waitFor("unbookmarked", () -> !BackpackContract.isBookmarked(activity.getContentResolver(), "cape-orrin-bluffs"));
    }

    @Test
    public void refusedLocationStillRecommendsWithoutIt() throws Exception {
        logIn();
        HikeRecommenderActivity activity = Robolectric.buildActivity(HikeRecommenderActivity.class).setup().get();
        RecommenderFragment fragment = (RecommenderFragment) shown(activity);
        // No location was granted in this test, so the activity asks; refusing must still yield
        // recommendations.
        answerLocationRequest(activity, false);
        List<HikeSearchResult> hikes = shownHikes(fragment);
        assertEquals("North Veldt Summit", hikes.get(0).getTitle());
        assertFalse(hikes.isEmpty());
    }

    @Test
    public void emptyReplyRecommendsNothing() throws Exception {
        logIn();
        // The empty reply is set before the activity exists, so the screen's first recommendation
        // request already gets it.
        service.answerEmpty("GET HikeRecommendations");
        HikeRecommenderActivity activity = Robolectric.buildActivity(HikeRecommenderActivity.class).setup().get();
        RecommenderFragment fragment = (RecommenderFragment) shown(activity);
        answerLocationRequest(activity, false);
        assertTrue(shownHikes(fragment).isEmpty());
    }
}
