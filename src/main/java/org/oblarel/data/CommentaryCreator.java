package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recreates a Commentary through its Parcel constructor; newArray only allocates.
 */
class CommentaryCreator implements Parcelable.Creator {
    public CommentaryCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Commentary(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Commentary[size];
    }
}
