/*
 * Robolectric tests of the recently viewed tab. The view helper opens HikeDetailsActivity for a
 * uid and waits until the recent_hikes table, counted by stored through DatabaseHelper, holds the
 * expected number of rows. The names helper reads hike names from the tab's cursor adapter. The
 * test views three hikes, one of them twice, then checks the order, a row click, the scroll reset
 * on reselect and clear-all.
 */
package org.oblarel;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.bookmarks.DatabaseHelper;
import org.oblarel.fragment.RecentHikesFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J42: the recently viewed tab lists hikes opened in details, newest first; row, clear all, reselect. */
@RunWith(RobolectricTestRunner.class)
public class RecentHikesTest extends WebServiceTestBase {

    private static int stored() {
        try (Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("recent_hikes", null, null, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static void view(String uid, int expectedRows) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // Spaces successive views apart in time, which the newest-first order checked later relies
        // on.
        Thread.sleep(5);
        Robolectric.buildActivity(HikeDetailsActivity.class, HikeDetailsActivity.createHikeDetailsIntent(app, uid, false))
                .setup();
        BackpackTabTest.waitFor(uid + " recorded", () -> stored() == expectedRows);
    }

    private static List<String> names(RecentHikesFragment recents) {
        List<String> out = new ArrayList<>();
        Cursor c = recents.recentHikesAdapter.getCursor();
        // A null or closed cursor gives an empty list, which also counts as the cleared state.
        if (c != null && !c.isClosed()) {
            // moveToPosition(-1) rewinds, so the loop starts at the first row even if the cursor
            // was read before.
            for (c.moveToPosition(-1); c.moveToNext(); ) {
                out.add(c.getString(c.getColumnIndexOrThrow("hike_name")));
            }
        }
        return out;
    }

    @Test
    public void openedHikesNewestFirstRowOpensReselectScrollsClearAllEmpties() throws Exception {
        view("tern-lake", 1);
        view("cinder-knob", 2);
        // Viewing a hike again keeps the count at two: the row is not duplicated, and the list
        // order shows the hike moved to the top.
        view("tern-lake", 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecentHikesFragment recents = (RecentHikesFragment) BackpackTabTest.tab(main, R.id.fragment_recent);
        BackpackTabTest.waitFor("recent list", () -> names(recents).equals(List.of("Tern Lake", "Cinder Knob")));

        ListView list = recents.getListView();
        // Position 1 is the older view, whose uid the details intent must carry.
        list.performItemClick(null, 1, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(HikeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("cinder-knob", details.getStringExtra("hike_id"));

        list.smoothScrollToPosition(1);
        ((NavigationBarView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.fragment_recent);
        // Selecting the tab that is already shown scrolls its list back to position 0.
        assertEquals(0, shadowOf(list).getSmoothScrolledPosition());

        main.findViewById(R.id.btnClearAll).performClick();
        BackpackTabTest.waitFor("empty list", () -> names(recents).isEmpty());
        assertEquals(0, stored());
        // Clear all empties both the table and the list, and the empty view shows
        // recents_empty_text.
        assertEquals(main.getString(R.string.recents_empty_text), recents.emptyView.getText().toString());
    }
}
