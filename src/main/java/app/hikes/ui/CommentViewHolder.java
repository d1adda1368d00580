/*
 * Holds one comment row view; it adds nothing to the base holder.
 */
package app.hikes.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CommentViewHolder extends RecyclerView.ViewHolder {
    public CommentViewHolder(View view) {
        super(view);
    }
}
