/*
 * Holds a hike's title, id and region, as read by Gson or built directly, and can be passed
 * between Android components as a Parcelable. Through KeyValue it exposes the title as the key and
 * the id as the value. writeToParcel and the Parcel constructor must handle the three strings in
 * the same order.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Provides a simplified summary of a hike.
 */
public final class HikeSummary implements KeyValue, Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("id")
    private String id;
    @SerializedName("region")
    private String region;

    public HikeSummary(String title, String id, String region) {
        this.title = title;
        this.id = id;
        this.region = region;
    }

    public final String getRegion() {
        return region;
    }


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // The exact-class check means an object of any other class never equals this one.
        if (obj == null || obj.getClass() != HikeSummary.class) return false;
        final HikeSummary other = (HikeSummary) obj;
        return Objects.equals(other.title, this.title)
                && Objects.equals(other.id, this.id)
                && Objects.equals(other.region, this.region);
    }

    @Override
    public String getKey() {
        // The title serves as both the key and the toString text, so displayed lists show titles
        // while getValue gives the id.
        return title;
    }

    @Override
    public Object getValue() {
        return id;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(title, id, region);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        // The write order title, id, region must match the reads in the Parcel constructor, or the
        // fields come back swapped.
        dst.writeString(this.title);
        dst.writeString(this.id);
        dst.writeString(this.region);
    }

    public HikeSummary(Parcel src) {
        this.title = src.readString();
        this.id = src.readString();
        this.region = src.readString();
    }

    @Override
    public final String toString() {
        return title;
    }

    /**
     * Android finds this field by the name CREATOR; HikeSummaryCreator rebuilds the object through
     * the Parcel constructor.
     */
    public static final Creator<HikeSummary> CREATOR = new HikeSummaryCreator();
}
