/*
 * Parcelable.Creator that rebuilds a LabeledToken through its Parcel constructor and allocates
 * LabeledToken arrays of the requested size.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

class LabeledTokenCreator implements Parcelable.Creator<LabeledToken> {
    public LabeledTokenCreator() {}

    @Override public LabeledToken createFromParcel(Parcel source) {
        return new LabeledToken(source);
    }

    @Override public LabeledToken[] newArray(int size) {
        return new LabeledToken[size];
    }
}
