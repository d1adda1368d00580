/*
 * Serves a BookmarksFragment in two roles. As an activity-result callback, it switches the bottom
 * navigation back to home for any result code other than -1. As a reselect listener, it scrolls
 * the fragment's list back to the top.
 */
package app.hikes.ui;

import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.navigation.NavigationBarView;

import org.oblarel.MainActivity;
import org.oblarel.R;
import org.oblarel.fragment.BookmarksFragment;

public final class BookmarksMenuHandler implements NavigationBarView.OnItemReselectedListener,
    ActivityResultCallback<ActivityResult> {

  public final BookmarksFragment fragment;

  public BookmarksMenuHandler(BookmarksFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onActivityResult(ActivityResult data) {
    ActivityResult response = data;
    BookmarksFragment fragment = this.fragment;
    boolean loggedIn = response.getResultCode() == -1;
    // In this case the fragment's mainActivityListener must be a MainActivity for the cast to
    // succeed.
    if (!loggedIn) {
      MainActivity host = (MainActivity) fragment.mainActivityListener;
      host.bottomNav.setSelectedItemId(R.id.fragment_home);
    }
  }

  @Override
  public void onNavigationItemReselected(MenuItem item) {
    BookmarksFragment fragment = this.fragment;
    // A reselect can arrive while the fragment has no view, and then there is no list to scroll.
    if (fragment.getView() == null) {
      return;
    }
    fragment.getListView().smoothScrollToPosition(0);
  }
}
