/*
 * Immutable photo reference holding a Uri, a caption and an aspect ratio, passed between Android
 * components as a Parcelable.
 */
package org.oblarel.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class Photo implements Parcelable {
    public final Uri uri;
    public final String caption;
    public final float aspectRatio;
    public static final Parcelable.Creator<Photo> CREATOR = new PhotoCreator();

    public Photo(Uri uri, String caption, float aspectRatio) {
        this.uri = uri;
        this.caption = caption;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The order is Uri, caption, then aspect ratio; the Parcel constructor must read in this same
     * order.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(uri, flags);
        parcel.writeString(caption);
        parcel.writeFloat(aspectRatio);
    }

    public Photo(Parcel parcel) {
        // Uri's class loader is passed so the nested Parcelable Uri can be recreated.
        uri = parcel.readParcelable(Uri.class.getClassLoader());
        caption = parcel.readString();
        aspectRatio = parcel.readFloat();
    }
}
