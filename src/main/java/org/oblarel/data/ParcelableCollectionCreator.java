/*
 * Creator behind TripCollection.CREATOR; it rebuilds through the Parcel constructor and allocates
 * typed arrays.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelableCollectionCreator implements Parcelable.Creator<TripCollection> {
	public ParcelableCollectionCreator() {
	}

	public TripCollection[] newArray(int size) {
		return new TripCollection[size];
	}

	public TripCollection createFromParcel(Parcel in) {
		return new TripCollection(in);
	}
}
