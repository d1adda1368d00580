package common;

import android.view.View;

import app.hikes.ui.HikeListFragment;

/**
 * Click listener selected by {@link #kind}. Kind 7 (HikeListFragment): a tap on the error text
 * retries the search from the first page.
 */
public final class IndexedCallback implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public IndexedCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        HikeListFragment fragment = (HikeListFragment) owner;
        fragment.setEmptyAction(null);
        fragment.dataSource.retry();
    }
}
