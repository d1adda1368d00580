/*
 * A selectable choice with display text, a checked flag and a value, held in public mutable fields
 * and parcelled for Android.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class SelectableOption implements Parcelable {
    public String text;
    public boolean checked;
    public String value;
    public static final Parcelable.Creator<SelectableOption> CREATOR = new ParcelSessionCreator();
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.text);
        // The flag travels as an int, 1 for true and 0 for false, and the constructor treats only
        // 1 as true; the order text, flag, value must match the constructor.
        parcel.writeInt(checked ? 1 : 0);
        parcel.writeString(this.value);
    }

    public SelectableOption(Parcel parcel) {
        this.text = parcel.readString();
        this.checked = parcel.readInt() == 1;
        this.value = parcel.readString();
    }

    public SelectableOption() {
    }
}
