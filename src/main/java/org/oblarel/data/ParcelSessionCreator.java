/*
 * Parcelable.Creator that rebuilds a SelectableOption through its Parcel constructor and allocates
 * SelectableOption arrays of the requested size.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelSessionCreator implements Parcelable.Creator<SelectableOption> {
    public ParcelSessionCreator() {}

    @Override
    public SelectableOption createFromParcel(Parcel in) {
        return new SelectableOption(in);
    }

    @Override
    public SelectableOption[] newArray(int size) {
        return new SelectableOption[size];
    }
}
