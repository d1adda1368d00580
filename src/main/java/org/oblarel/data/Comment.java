/*
 * Holds one comment parsed by Gson from snake_case JSON keys, and lets Android pass it between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the six strings
 * in the same order, because a Parcel is read back by position.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class Comment implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("created")
    private String created;
    @SerializedName("body")
    private String body;
    @SerializedName("author_screenname")
    private String authorScreenName;
    @SerializedName("author_portrait")
    private String authorPortrait;
    @SerializedName("author_id")
    private String authorId;
    /**
     * Android looks up this static field by the name CREATOR when it unparcels a Comment.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new CommentCreator();

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Writes authorId first and title last; the constructor below reads in exactly this order, so
     * reordering only one side shifts every field.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.authorId);
        parcel.writeString(this.authorPortrait);
        parcel.writeString(this.authorScreenName);
        parcel.writeString(this.body);
        parcel.writeString(this.created);
        parcel.writeString(this.title);
    }

    /**
     * Title and authorId are restored here even though no getter exposes them.
     */
    public Comment(Parcel parcel) {
        this.authorId = parcel.readString();
        this.authorPortrait = parcel.readString();
        this.authorScreenName = parcel.readString();
        this.body = parcel.readString();
        this.created = parcel.readString();
        this.title = parcel.readString();
    }

    public final String getAuthorPortrait() {
        return this.authorPortrait;
    }

    public final String getAuthorScreenName() {
        return this.authorScreenName;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getCreated() {
        return this.created;
    }
}
