/*
 * Rebuilds TripReportRequest objects from a Parcel and makes typed arrays of them when Android
 * unparcels them.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

class TripReportRequestCreator implements Parcelable.Creator {
    public TripReportRequestCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Passes the parcel to the TripReportRequest constructor, which reads all fifteen fields
        // in write order.
        return new TripReportRequest(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TripReportRequest[size];
    }
}
