/*
 * Holds the settings for a bookmark list query and carries them between Android components as a
 * Parcelable. HikeFilter and SortOrder each hold an SQL fragment for the query, and ratingOptions
 * supplies the minimum-rating choices. The fields are written to a Parcel and read back in one
 * fixed order.
 */
package org.oblarel.bookmarks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.z_2;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import org.oblarel.data.LabeledToken;
import org.oblarel.data.RegionOption;

import app.backpack.sync.HikeUtils;

public final class BookmarkFilter implements Parcelable {
    public static final Parcelable.Creator<BookmarkFilter> CREATOR = new z_2(12);
    /**
     * Read-only view of RatingOptions, so labels keep their insertion order from "No minimum
     * rating" up to "5 stars".
     */
    public static final Map ratingOptions = Collections.unmodifiableMap(new RatingOptions());
    public HikeFilter hikeFilter = HikeFilter.SHOW_ALL;
    public String keyword;
    public int limit;
    public float maxMileage;
    public float minMileage;
    public int offset = 0;
    public RegionOption region;
    public String searchText;
    public SortOrder sortOrder;
    public LabeledToken subregion;

    /**
     * A fresh filter sorts by title, starts at offset 0 with a limit of 5000, and spans 0 to 25
     * for mileage. Search text, keyword, region and subregion stay null.
     */
    public BookmarkFilter() {
        SortOrder sortOrder2 = SortOrder.TITLE;
        this.sortOrder = sortOrder2;
        this.limit = 5000;
        this.minMileage = 0.0f;
        this.maxMileage = 25.0f;
        this.sortOrder = sortOrder2;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.searchText);
        parcel.writeSerializable(this.hikeFilter);
        parcel.writeParcelable(this.region, i);
        parcel.writeParcelable(this.subregion, i);
        parcel.writeString(this.keyword);
        parcel.writeInt(this.offset);
        parcel.writeInt(this.limit);
        parcel.writeFloat(this.minMileage);
        parcel.writeFloat(this.maxMileage);
        parcel.writeSerializable(this.sortOrder);
    }

    /**
     * Rebuilds a filter by reading the fields in the order writeToParcel wrote them. Region and
     * subregion are read with their own classes' loaders so their Parcelable types resolve.
     */
    public BookmarkFilter(Parcel parcel) {
        this.searchText = parcel.readString();
        Serializable serializable = parcel.readSerializable();
        // The deserialized value goes through HikeUtils.requireImplementation with
        // HikeFilter.class before it is cast.
        HikeUtils.requireImplementation(HikeFilter.class, serializable);
        this.hikeFilter = (HikeFilter) serializable;
        this.region = (RegionOption) parcel.readParcelable(RegionOption.class.getClassLoader());
        this.subregion = (LabeledToken) parcel.readParcelable(LabeledToken.class.getClassLoader());
        this.keyword = parcel.readString();
        this.offset = parcel.readInt();
        this.limit = parcel.readInt();
        this.minMileage = parcel.readFloat();
        this.maxMileage = parcel.readFloat();
        Serializable sortOrderValue = parcel.readSerializable();
        HikeUtils.requireImplementation(SortOrder.class, sortOrderValue);
        this.sortOrder = (SortOrder) sortOrderValue;
    }
}
