/*
 * Parcelable base for ReviewInfo. It writes the pending intent and then the flag as an int, and
 * the CREATOR must read them back in that order.
 */
package app.review;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.z_2;

public abstract class ReviewInfoBase implements Parcelable {

    public static final Creator<ReviewInfoBase> CREATOR =
            new z_2(6);

    @Override
    public final int describeContents() {
        return 0;
    }
    /**
     * {@code writeToParcel(android.os.Parcel, int)} for {@link ReviewInfo}.
     */

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Works only on a ReviewInfo instance; the cast throws on any other subclass.
        ReviewInfo reviewInfo = (ReviewInfo) this;
        parcel.writeParcelable(reviewInfo.pendingIntent, 0);
        parcel.writeInt(reviewInfo.isNoOp ? 1 : 0);
    }
}
