package app.viewmodel;

import org.oblarel.data.Upvotable;

/**
 * A comment and auth token, passed together to the commentary upload task.
 */
public final class CommentRequest {
    public final Upvotable comment;
    public final String authToken;

    public CommentRequest(Upvotable comment, String authToken) {
        this.comment = comment;
        this.authToken = authToken;
    }
}
