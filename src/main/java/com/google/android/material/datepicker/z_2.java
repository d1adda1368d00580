package com.google.android.material.datepicker;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import org.oblarel.bookmarks.BookmarkFilter;

import app.review.ReviewInfo;

/**
 * Parcelable creator shared by several models; the kind picks the model.
 * Kind 6 reads a ReviewInfo, kind 12 a BookmarkFilter.
 */
public final class z_2 implements Parcelable.Creator {
    public final int kind;

    public z_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 6: {
                // Same order as ReviewInfoBase.writeToParcel: the intent, then the flag as 1 or 0.
                PendingIntent pendingIntent = (PendingIntent) parcel.readParcelable(PendingIntent.class.getClassLoader());
                return new ReviewInfo(pendingIntent, parcel.readInt() == 1);
            }
            default:
                return new BookmarkFilter(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 6:
                return new ReviewInfo[size];
            default:
                return new BookmarkFilter[size];
        }
    }
}
