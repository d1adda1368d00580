/*
 * Robolectric tests drive MainActivity on its home tab. The first test checks the toolbar, the
 * five bottom-navigation items with home selected, the seasonal header image, the three home
 * buttons and the developer-settings menu entry. The second sets the homescreen_month preference
 * before launch to force the header. The third checks that back from another tab returns to home.
 * The home and header helpers reach the HomeFragment through the navigation host, so each test can
 * read which drawable resource the header was built from.
 */
package org.oblarel;

import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.ImageView;

import androidx.navigation.fragment.NavHostFragment;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.navigation.NavigationBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oblarel.fragment.HomeFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.backpack.sync.HikeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: the main screen's toolbar, tabs, home header, back to home and the developer-settings menu item. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTestBase {

    /**
     * Static fields live on between tests in the same JVM, so the cached index is reset after each
     * test. Without this, a value left by one test, such as the July override, could decide the
     * header in the next.
     */
    @After
    public void resetMonth() {
        HikeUtils.cachedIndex = -1;
    }

    /**
     * The home screen is the primary navigation fragment of the NavHostFragment's child manager,
     * not a direct child of the activity, so it takes two lookups. The cast fails if another
     * destination is current.
     */
    private static HomeFragment home(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Reads, through the Robolectric shadow, the resource id that the ImageView's drawable was
     * created from, so tests can compare it with R.drawable ids.
     */
    private static int header(MainActivity main) {
        return shadowOf(((ImageView) home(main).home.i).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsSeasonalHeaderButtonsAndMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.toolbar));
        NavigationBarView nav = main.findViewById(R.id.bottom_nav);
        assertEquals(5, nav.getMenu().size());
        assertEquals(R.id.fragment_home, nav.getSelectedItemId());
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so MARCH..MAY is 2..4. For example, month 6 (July) matches
        // the second range and gives summer_huge. Fall covers only 8..9, so November (10),
        // December and the first two months all fall through to winter_huge.
        int expected = month >= Calendar.MARCH && month <= Calendar.MAY ? R.drawable.spring_huge
                : month >= Calendar.JUNE && month <= Calendar.AUGUST ? R.drawable.summer_huge
                : month >= Calendar.SEPTEMBER && month <= Calendar.OCTOBER ? R.drawable.fall_huge : R.drawable.winter_huge;
        assertEquals(expected, header(main));
        for (int id : new int[] {R.id.btnCustomSearch, R.id.btnTripReport, R.id.btnHikeRecommender}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // The shadow keeps the options menu the activity inflated, so the item can be handed to
        // onOptionsItemSelected just as a tap would.
        Menu menu = shadowOf(main).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.action_developer_settings));
        main.onOptionsItemSelected(menu.findItem(R.id.action_developer_settings));
        assertEquals(DeveloperSettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monthSettingOverridesHeader() {
        // commit writes synchronously, so the value is stored before the activity is built. It is
        // the month number as a string; Calendar.JULY is 6, which lies in the summer range.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("homescreen_month", Integer.toString(Calendar.JULY)).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.summer_huge, header(main));
    }

    @Test
    public void backFromAnotherTabReturnsHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationBarView nav = main.findViewById(R.id.bottom_nav);
        nav.setSelectedItemId(R.id.fragment_about);
        assertEquals(R.id.fragment_about, nav.getSelectedItemId());
        // Back from a tab other than home must select home again instead of finishing the
        // activity.
        main.onBackPressed();
        assertEquals(R.id.fragment_home, nav.getSelectedItemId());
        assertTrue(!main.isFinishing());
    }
}
