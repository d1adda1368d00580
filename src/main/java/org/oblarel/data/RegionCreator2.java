package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

class RegionCreator2 implements Parcelable.Creator {
    public RegionCreator2() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Rebuilds the label and the LabeledToken array in the order that Region2.writeToParcel
        // wrote them.
        return new Region2(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Region2[i];
    }
}
