/*
 * Holds a list of comments, an upvote count, an upvoted flag and a comment count, parsed by Gson
 * and parcelled for Android. The Parcel constructor reads upvotes, the flag, the count and then
 * the list, in the order writeToParcel writes them.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class Commentary implements Parcelable {
    @SerializedName("comments")
    private List<Comment> comments;
    @SerializedName("i_upvoted")
    private boolean iUpvoted;
    public String url;
    @SerializedName("upvotes")
    private int upvotes;
    @SerializedName("comment_count")
    private int commentCount;

    public static final Parcelable.Creator<Commentary> CREATOR = new CommentaryCreator();

    public Commentary(Parcel parcel) {
        // readList appends into an existing list, so the list must exist before the read.
        this.comments = new ArrayList();
        this.upvotes = parcel.readInt();
        this.iUpvoted = parcel.readByte() == 1;
        this.commentCount = parcel.readInt();
        parcel.readList(this.comments, Comment.class.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.upvotes);
        // The boolean travels as one byte, 1 for true and 0 for false; the constructor treats only
        // 1 as true.
        byte b = (byte) (this.iUpvoted ? 1 : 0);
        parcel.writeByte(b);
        parcel.writeInt(this.commentCount);
        parcel.writeList(this.comments);
    }

    public final int getCommentCount() {
        return this.commentCount;
    }

    public final List getComments() {
        return this.comments;
    }

    public final int getUpvotes() {
        return this.upvotes;
    }

    public final boolean isUpvoted() {
        return this.iUpvoted;
    }
}
