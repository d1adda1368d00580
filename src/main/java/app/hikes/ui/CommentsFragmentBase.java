package app.hikes.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.oblarel.R;

/**
 * ListFragment-like base of the hike list and the comment list. The subclass layout holds a
 * ListView (@android:id/list) inside R.id.listContainer, an empty text (@android:id/empty) and
 * R.id.progressContainer, shown while the list is hidden.
 */
public abstract class CommentsFragmentBase extends Fragment {
    public ListAdapter adapter;
    public ListViews views;
    public boolean listShown;

    /** The list views of the layout. */
    public static final class ListViews {
        public ListView listView;
        public View emptyView;
        public View listContainer;
        public View progressContainer;
    }

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        views = null;
        listShown = false;
    }

    /** Binds the list views of the layout; the list shows at once when an adapter is set. */
    public final void ensureList() {
        if (views != null) {
            return;
        }
        View root = requireView();
        views = new ListViews();
        views.listView = root.findViewById(android.R.id.list);
        views.emptyView = root.findViewById(android.R.id.empty);
        views.listContainer = root.findViewById(R.id.listContainer);
        views.progressContainer = root.findViewById(R.id.progressContainer);
        views.listView.setEmptyView(views.emptyView);
        listShown = true;
        if (adapter != null) {
            views.listView.setAdapter(adapter);
        } else {
            setListShown(false, false);
        }
    }

    public final void setupViews() {
        ensureList();
    }

    public final ListView getListView() {
        ensureList();
        return views.listView;
    }

    public final void setListAdapter(ListAdapter listAdapter) {
        boolean hadAdapter = adapter != null;
        adapter = listAdapter;
        if (views != null) {
            views.listView.setAdapter(listAdapter);
            if (!listShown && !hadAdapter) {
                setListShown(true, requireView().getWindowToken() != null);
            }
        }
    }

    public final void setEmptyText(CharSequence text) {
        ensureList();
        ((TextView) views.emptyView).setText(text);
    }

    /** The action of a tap on the empty text (for example a retry), or none. */
    public final void setEmptyAction(View.OnClickListener action) {
        ensureList();
        views.emptyView.setOnClickListener(action);
        views.emptyView.setClickable(action != null);
    }

    /** Shows the list (or its empty text) or the progress indicator, optionally with a fade. */
    public final void setListShown(boolean shown, boolean animate) {
        ensureList();
        if (views.progressContainer == null || listShown == shown) {
            return;
        }
        listShown = shown;
        if (animate) {
            views.progressContainer.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    shown ? android.R.anim.fade_out : android.R.anim.fade_in));
            views.listContainer.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    shown ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        views.progressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        views.listContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
