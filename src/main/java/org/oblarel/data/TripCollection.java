/*
 * Pairs a trip report request with its photo list, parceling info and then items and reading them
 * back in that order.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class TripCollection implements Parcelable {
    public static final Creator<TripCollection> CREATOR = new ParcelableCollectionCreator();
    public final TripReportRequest info;
    public final ArrayList<Photo> items;

    /**
     * Starts with an empty request and an empty list sized for four photos; the final fields can
     * only be mutated, not reassigned.
     */
    public TripCollection() {
        this.info = new TripReportRequest();
        this.items = new ArrayList<>(4);
    }

    public TripCollection(Parcel in) {
        this.info = (TripReportRequest) in.readParcelable(TripReportRequest.class.getClassLoader());
        this.items = in.createTypedArrayList(Photo.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.info, flags);
        dest.writeTypedList(this.items);
    }
}
