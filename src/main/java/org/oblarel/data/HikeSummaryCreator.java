/*
 * Rebuilds HikeSummary objects from a Parcel and makes typed arrays of them for Android's
 * unparceling.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

class HikeSummaryCreator implements Parcelable.Creator {
    public HikeSummaryCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Passes the parcel to the HikeSummary constructor, which reads title, id and region in
        // that order.
        return new HikeSummary(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HikeSummary[size];
    }
}
