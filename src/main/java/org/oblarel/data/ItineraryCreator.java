/*
 * Creator behind Itinerary.CREATOR; it delegates to the Parcel constructor and allocates typed
 * arrays.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

class ItineraryCreator implements Parcelable.Creator<Itinerary> {
	public ItineraryCreator() {
	}

	public Itinerary[] newArray(int size) {
		return new Itinerary[size];
	}

	public Itinerary createFromParcel(Parcel in) {
		return new Itinerary(in);
	}
}
