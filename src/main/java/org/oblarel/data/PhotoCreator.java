/*
 * Recreates Photo objects through Photo's Parcel constructor and allocates Photo arrays for the
 * Parcelable framework.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

class PhotoCreator implements Parcelable.Creator {
    public PhotoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Photo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Photo[size];
    }
}
