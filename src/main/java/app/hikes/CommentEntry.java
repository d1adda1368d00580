package app.hikes;

import org.oblarel.data.Comment;

/**
 * Holds one Comment as an item of CommentAdapter.
 */
public final class CommentEntry {
	public final Comment comment;

	public CommentEntry(Comment comment) {
		this.comment = comment;

	}


}
