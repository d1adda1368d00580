package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recreates a TripReport through its Parcel constructor; newArray only allocates.
 */
class TripReportCreator implements Parcelable.Creator {
    public TripReportCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new TripReport(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TripReport[size];
    }
}
