/*
 * Collects the views of a commentary section, found by id under one root view, so callers can
 * reach them without repeated lookups. Progress, content, error and empty-state views sit beside
 * the thumbs-up cell, the comment list and the author's input box with its send button. All
 * lookups happen once, in the constructor, and the results are kept as fields.
 */
package app.hikes.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import org.oblarel.R;

public final class CommentaryViewHolder {
    /**
     * Not final and not set by the constructor, so it stays null after construction until
     * something assigns it.
     */
    public TextView statusText;
    public final View rootView;
    public final View progressContainer;
    public final View commentaryContainer;
    public final ImageView thumbsUpIcon;
    public final TextView thumbsUpComment;
    public final LinearLayout thumbsUpCell;
    public final TextView commentNumber;
    public final MaterialButton expandMoreButton;
    public final LinearLayout commentsContainer;
    public final ImageView authorImage;
    public final EditText commentBody;
    public final LinearLayout authorCommentContainer;
    public final View errorContainer;
    public final Button sendButton;
    public final LinearLayout commentList;
    public final TextView emptyText;
    public final View seeOlderText;

    /**
     * Each field holds the result of findViewById on the given view, which is null for any id
     * missing from that layout, so callers must not assume every field is set.
     */
    public CommentaryViewHolder(View view) {
        // The root is kept as well, so callers can reach the whole section directly.
        this.rootView = view;
        this.progressContainer = view.findViewById(R.id.commentary_progress_container);
        this.commentaryContainer = view.findViewById(R.id.commentary_container);
        this.thumbsUpIcon = view.findViewById(R.id.ic_thumbs_up);
        this.thumbsUpComment = view.findViewById(R.id.txtThumbsUpComment);
        this.thumbsUpCell = view.findViewById(R.id.thumbs_up_cell);
        this.commentNumber = view.findViewById(R.id.txtCommentNumber);
        this.expandMoreButton = view.findViewById(R.id.expand_more_button);
        this.commentsContainer = view.findViewById(R.id.comments_container);
        LinearLayout commentListContainer = view.findViewById(R.id.commentListContainer);
        this.authorImage = view.findViewById(R.id.imgAuthorCommentary);
        this.commentBody = view.findViewById(R.id.editBodyCommmentary);
        this.authorCommentContainer = view.findViewById(R.id.authorCommentContainer);
        this.errorContainer = view.findViewById(R.id.commentary_error_container);
        this.sendButton = view.findViewById(R.id.sendComment);
        this.commentList = view.findViewById(R.id.commentList);
        this.emptyText = view.findViewById(R.id.emptyCommentsText);
        this.seeOlderText = view.findViewById(R.id.seeOlderCommentsText);
    }
}
