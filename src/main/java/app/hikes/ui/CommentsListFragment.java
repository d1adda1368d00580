package app.hikes.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.hikes.CommentAdapter;
import org.oblarel.R;
import org.oblarel.data.TripReport;
import tools.Analytics;

import java.util.List;

/**
 * Comments of one trip report, passed as a TripReport under "commentsId_param".
 */
public class CommentsListFragment extends CommentsFragmentBase {
    public CommentAdapter adapter;
    public TripReport commentsArgs;

    @Override
    public final void C() {
        N = true;

        final Bundle arguments = n;
        if (arguments == null) throw new IllegalStateException("Arguments required");

        // Runs only once, because later calls see commentsArgs already set.
        if (arguments.containsKey("commentsId_param") && commentsArgs == null) {
            commentsArgs = (TripReport) arguments.get("commentsId_param");
            List comments = commentsArgs.getComments();
            // A null or empty list shows the empty view. Otherwise the comments reach the list
            // only if the adapter already exists.
            if ((comments == null) || (comments.size() <= 0)) {
                ((TextView) views.emptyView).setVisibility(View.VISIBLE);
            } else {
                if (adapter != null) {
                    if (comments.size() > 0) {
                        adapter.setComments(comments);
                    }
                    ((TextView) views.emptyView).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void G(Bundle savedInstanceState) {
        super.G(savedInstanceState);
        // The adapter is created here because V sets its layoutId and passes it to setListAdapter.
        adapter = new CommentAdapter(o());
    }

    @Override
    public final void K() {
        // The adapter is dropped before super.K().
        adapter = null;
        super.K();
    }

    @Override
    public final void R() {
        N = true;
        // Notifies only when the adapter holds no items.
        if ((adapter != null) && adapter.isEmpty()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void T() {
        N = true;
        Analytics.trackScreen(j(), "CommentsList");
    }

    @Override
    public final void V(View view, Bundle savedInstanceState) {
        setupViews();

        // Assign an adapter to the list
        adapter.layoutId = R.layout.comment_list_item_white;
        setListAdapter(adapter);
        getListView().setDrawSelectorOnTop(false);
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
        // Transparent selector and no dividers between comments.
        getListView().setSelector(new ColorDrawable(s().getColor(android.R.color.transparent)));
        setEmptyText(t(R.string.commentary_comment_list_empty_text));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.comments_list;
    }
}
