/*
 * Builds Comment objects from a Parcel through Comment's Parcel constructor and allocates Comment
 * arrays of the requested size.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

class CommentCreator implements Parcelable.Creator {
    public CommentCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Comment(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Comment[size];
    }
}
