/*
 * Creator behind SearchParams.CREATOR; it delegates to the Parcel constructor and sizes a typed
 * array.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

class SearchParamsCreator implements Parcelable.Creator<SearchParams> {
	public SearchParamsCreator() {
	}

	public SearchParams[] newArray(int size) {
		return new SearchParams[size];
	}

	public SearchParams createFromParcel(Parcel in) {
		return new SearchParams(in);
	}
}
