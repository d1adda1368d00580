package app.hikes.ui;

import android.view.View;

import recycler.ItemHolder;

/**
 * Adds nothing beyond the ItemHolder constructor.
 */
public final class CommentViewHolder extends ItemHolder {
    public CommentViewHolder(View view) {
        super(view);
    }
}
