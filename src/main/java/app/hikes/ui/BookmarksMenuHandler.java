package app.hikes.ui;

import android.content.IntentFilter;
import android.view.MenuItem;

import org.oblarel.MainActivity;
import org.oblarel.R;
import org.oblarel.fragment.BookmarksFragment;

public final class BookmarksMenuHandler implements q4.h_2,
    androidx.activity.result.c_2 {

  public final BookmarksFragment fragment;

  public BookmarksMenuHandler(BookmarksFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(Object data) {
    androidx.activity.result.b_2 response = (androidx.activity.result.b_2) data;
    IntentFilter syncFilter = BookmarksFragment.syncFilter;
    BookmarksFragment fragment = this.fragment;
    // -1 is Activity.RESULT_OK. Any other result sends the user back to the home tab.
    boolean logged_in = response.i == -1;
    if (!logged_in) {
      MainActivity host = (MainActivity) fragment.mainActivityListener;
      host.bottomNav.setSelectedItemId(R.id.fragment_home);
    }
  }

  @Override
  public void c(MenuItem item) {
    IntentFilter syncFilter = BookmarksFragment.syncFilter;
    BookmarksFragment fragment = this.fragment;
    // Reselecting scrolls the list to the top. This is skipped when the fragment has no view.
    if (fragment.P == null) {
      return;
    }
    fragment.n0().smoothScrollToPosition(0);
  }
}
