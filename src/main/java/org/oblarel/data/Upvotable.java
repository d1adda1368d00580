/*
 * Gson model carrying an id, comment text, an upvote flag and a title; the text field maps to the
 * JSON key comment and the upvoted flag maps to upvote.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class Upvotable {
    @SerializedName("id")
    private String id;
    @SerializedName("comment")
    private String text;
    @SerializedName("upvote")
    private boolean upvoted;
    @SerializedName("title")
    private String title;
    public final void clearTitle() {
        title = "";
    }

    public final String getId() {
        return this.id;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setUpvoted(boolean upvoted) {
        this.upvoted = upvoted;
    }
}
