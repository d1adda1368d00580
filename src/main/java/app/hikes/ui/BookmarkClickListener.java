/*
 * Handles a click in the bookmarks list in one of two ways, chosen by kind. Kind 0 opens
 * BookmarksMapActivity with the fragment view model's cached BookmarkFilter as the "arguments"
 * extra. Any other value shows a BookmarksOptionsFragment dialog that carries the same filter
 * under "SearchArguments". Both paths record an analytics action against the bookmarks-list
 * screen: before the launch for the map, and after the dialog is shown.
 */
package app.hikes.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.oblarel.BookmarksMapActivity;
import org.oblarel.bookmarks.BookmarkFilter;
import org.oblarel.fragment.BookmarksFragment;

import analytics.Analytics;
import analytics.AnalyticsEvent;

/**
 * Click listener for {@link BookmarksFragment}.
 * kind=0: launch the bookmarks map activity
 * otherwise: show the bookmark options dialog
 */
public final class BookmarkClickListener implements View.OnClickListener {
  public final BookmarksFragment fragment;
  public final int kind;

  public BookmarkClickListener(BookmarksFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    final AnalyticsEvent parentScreen = AnalyticsEvent.BOOKMARKS_LIST;
    switch (kind) {
      case 0:
        {
          Analytics.trackAction(parentScreen, 2);
          Context context = fragment.getContext();
          // The filter is read at click time, so the map gets the view model's current cache, not
          // one captured when the listener was built.
          BookmarkFilter bookmarkFilter = fragment.viewModel.cache;
          Intent intent = new Intent(context, BookmarksMapActivity.class);
          intent.putExtra("arguments", bookmarkFilter);
          fragment.startActivity(intent);
          break;
        }
      default:
        BookmarkFilter bookmarkFilter = fragment.viewModel.cache;
        BookmarksOptionsFragment optionsFragment = new BookmarksOptionsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("SearchArguments", bookmarkFilter);
        optionsFragment.setArguments(arguments);
        optionsFragment.show(fragment.getChildFragmentManager(), "e0");
        Analytics.trackAction(parentScreen, 35);
        break;
    }
  }
}
