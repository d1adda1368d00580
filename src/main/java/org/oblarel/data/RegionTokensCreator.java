/*
 * Recreates RegionTokens objects from a Parcel through the Parcel constructor and allocates
 * RegionTokens arrays of the requested size.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

class RegionTokensCreator implements Parcelable.Creator {
    public RegionTokensCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new RegionTokens(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RegionTokens[size];
    }
}
