/*
 * Shows a trip report's comments in a list. onCreate builds the CommentAdapter, and onViewCreated
 * gives it a row layout, attaches it and styles the list. onActivityCreated reads the Commentary
 * argument, then either shows the empty view or fills the adapter. The adapter lives from onCreate
 * until onDestroyView.
 */
package app.hikes.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.hikes.CommentAdapter;
import org.oblarel.R;
import org.oblarel.data.Commentary;
import analytics.Analytics;

import java.util.List;

/**
 * Comments of one trip report, passed as a Commentary under "commentsId_param".
 */
public class CommentsListFragment extends CommentsFragmentBase {
    public CommentAdapter adapter;
    public Commentary commentsArgs;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Bundle arguments = getArguments();
        // A missing bundle is an error. The key itself is optional; without it the list and empty
        // view are left as they are.
        if (arguments == null) throw new IllegalStateException("Arguments required");

        // The null check on commentsArgs makes the argument load run once per fragment instance.
        if (arguments.containsKey("commentsId_param") && commentsArgs == null) {
            commentsArgs = (Commentary) arguments.get("commentsId_param");
            List comments = commentsArgs.getComments();
            // Null or empty comments show the empty view. Otherwise the adapter, if it still
            // exists, receives the list and the empty view is hidden; with no adapter, neither
            // happens.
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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here because onViewCreated sets its layoutId and passes it to
        // setListAdapter.
        adapter = new CommentAdapter(getContext());
    }

    @Override
    public final void onDestroyView() {
        // The adapter is dropped before super.onDestroyView().
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only an adapter that is still empty is told to refresh on resume.
        if ((adapter != null) && adapter.isEmpty()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Analytics.trackScreen(getActivity(), "CommentsList");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // setupViews runs before the list calls below, which need the list view in place.
        setupViews();

        // Assign an adapter to the list
        adapter.layoutId = R.layout.comment_list_item_white;
        setListAdapter(adapter);
        // No selector highlight and no dividers are drawn between rows.
        getListView().setDrawSelectorOnTop(false);
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
        getListView().setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        setEmptyText(getString(R.string.commentary_comment_list_empty_text));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.comments_list;
    }
}
