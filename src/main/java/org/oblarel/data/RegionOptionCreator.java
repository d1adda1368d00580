package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

class RegionOptionCreator implements Parcelable.Creator {
    public RegionOptionCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Rebuilds the label and the LabeledToken array in the order that RegionOption.writeToParcel
        // wrote them.
        return new RegionOption(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RegionOption[size];
    }
}
