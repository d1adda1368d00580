/*
 * Reproduces the platform ListFragment's switching between the list and a progress indicator, for
 * a layout supplied by the subclass. ensureList looks the views up lazily on first use, and
 * onDestroyView drops them. The adapter survives that, and is reattached when the list is next
 * bound. Until an adapter is set, the progress container shows; the first adapter swaps in the
 * list.
 */
package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.oblarel.R;

/**
 * ListFragment-like base of the Bookmarks and Recents screens. The subclass layout holds a
 * ListView (@android:id/list) inside R.id.listContainer, an empty text (@android:id/empty) and
 * R.id.progressContainer shown while the list is hidden.
 */
public abstract class HikeListFragmentBase extends Fragment implements AdapterView.OnItemClickListener {
    public ListAdapter adapter;
    public ListView listView;
    public TextView emptyView;
    public View listContainer;
    public View progressContainer;
    /**
     * Tracks which container is visible. It is reset to false with the views, so the next
     * ensureList starts from a known state.
     */
    public boolean listShown;

    public abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
        emptyView = null;
        listContainer = null;
        progressContainer = null;
        listShown = false;
    }

    /** Binds the list views of the layout; the list shows at once when an adapter is set. */
    public final void ensureList() {
        // Calling this repeatedly is cheap: once bound, the same views are reused until
        // onDestroyView clears them.
        if (listView != null) {
            return;
        }
        View root = requireView();
        listView = root.findViewById(android.R.id.list);
        emptyView = root.findViewById(android.R.id.empty);
        listContainer = root.findViewById(R.id.listContainer);
        progressContainer = root.findViewById(R.id.progressContainer);
        // The ListView itself shows the empty text whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        // Set to true first so that setListShown(false, false) below is not skipped by its
        // no-change check, and really hides the list behind the progress container.
        listShown = true;
        if (adapter != null) {
            listView.setAdapter(adapter);
        } else {
            setListShown(false, false);
        }
    }

    public final ListView getListView() {
        ensureList();
        return listView;
    }

    public final void setListAdapter(ListAdapter listAdapter) {
        // Remembered before the swap so that only the first adapter reveals the list; replacing an
        // adapter leaves visibility as it is.
        boolean hadAdapter = adapter != null;
        adapter = listAdapter;
        if (listView != null) {
            listView.setAdapter(listAdapter);
            if (!listShown && !hadAdapter) {
                // A fade is used only when the view is attached to a window; before that, the
                // switch is instant.
                setListShown(true, requireView().getWindowToken() != null);
            }
        }
    }

    public final void setEmptyMessage(CharSequence text) {
        ensureList();
        emptyView.setText(text);
    }

    /** Shows the list (or its empty text) or the progress indicator, optionally with a fade. */
    public final void setListShown(boolean shown, boolean animate) {
        // Nothing happens before ensureList has bound the views, or when the requested state is
        // already shown, so a repeated call does not restart the fade.
        if (progressContainer == null || listShown == shown) {
            return;
        }
        listShown = shown;
        if (animate) {
            // The two containers fade in opposite directions, so one fades out while the other
            // fades in.
            progressContainer.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    shown ? android.R.anim.fade_out : android.R.anim.fade_in));
            listContainer.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    shown ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        progressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        listContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public final void showList(boolean shown, boolean animate) {
        setListShown(shown, animate);
    }

    public final void setMenuItemsEnabled(boolean shown, boolean animate) {
        setListShown(shown, animate);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's position is passed on; the row view and id are dropped.
        onListItemClick((ListView) parent, position);
    }

    /**
     * Does nothing by default; subclasses override it to act on a tapped row.
     */
    public void onListItemClick(ListView l, int position) {
    }
}
