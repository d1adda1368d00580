/*
 * Recreates Region objects through Region's Parcel constructor and allocates Region arrays of the
 * requested size for the Parcelable framework.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

class RegionCreator implements Parcelable.Creator {
    public RegionCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Region(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Region[size];
    }
}
