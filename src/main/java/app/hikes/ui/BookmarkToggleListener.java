/*
 * Click handler for a hike result's bookmark button. It reads through the ContentResolver whether
 * the hike is bookmarked and inverts that value. It then logs the new state, queues a ReportTask
 * for the hike on the shared DispatchHolder's executor, and swaps the row's icon to match. The
 * adapter, the result and the row holder are fixed at construction.
 */
package app.hikes.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;

import java.util.concurrent.Executor;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import app.report.DispatchHolder;
import compat.HikeResultAdapter;
import contract.BackpackContract;
import report.ReportTask;
import org.oblarel.R;
import org.oblarel.data.HikeSearchResult;

public final class BookmarkToggleListener implements View.OnClickListener {
  public final HikeSearchResult bookmark;
  public final HikeItemViewHolder holder;
  public final HikeResultAdapter adapter;

  public BookmarkToggleListener(HikeResultAdapter adapter, HikeSearchResult bookmark,
      HikeItemViewHolder viewHolder) {
    super();
    this.adapter = adapter;
    this.bookmark = bookmark;
    holder = viewHolder;
  }

  @Override
  public void onClick(View view) {
    // adapter.k must be a RecommenderFragment, or the cast fails.
    Fragment hostFragment =
        (RecommenderFragment) adapter.k;
    ContentResolver resolver = hostFragment.requireContext().getContentResolver();
    // The state is read from the resolver on each click rather than kept in the row, so repeated
    // clicks follow what is stored.
    boolean isInBackpack =
        BackpackContract.isBookmarked(resolver, bookmark.getUid());
    isInBackpack = !isInBackpack;
    // The event code logged depends on the new state, not the old one.
    Analytics.logEvent(AnalyticsEvent.HIKE_RECOMMENDER_LIST, isInBackpack ? 25 : 26,
        bookmark.getUid());
    DispatchHolder dispatch;
    // The single DispatchHolder is created lazily under a class lock, so concurrent first clicks
    // share one instance.
    synchronized (DispatchHolder.class) {
      if (DispatchHolder.instance == null) {
        DispatchHolder.instance = new DispatchHolder(0);
      }
      dispatch = DispatchHolder.instance;
    }
    String hikeId = bookmark.getUid();
    String trailName = bookmark.getTitle();
    MutableLiveData result = new MutableLiveData();
    ((Executor) dispatch.target).execute(new ReportTask(hikeId, trailName, result, 1));
    MaterialButton icon = this.holder.bookmarkButton;
    // The icon follows the toggled value: a hike that was not bookmarked shows the filled icon
    // after the click.
    int iconResourceId = isInBackpack ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark;
    Context context = adapter.getContext();
    Object lock = x.f_2.a;
    icon.setIcon(ContextCompat.getDrawable(context, iconResourceId));
  }
}
