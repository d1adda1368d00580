/*
 * Pairs a region label with its subregion tokens. It is read by Gson or rebuilt from a Parcel, and
 * through KeyValue it exposes the label as the key and the subregions as the value.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Objects;

/**
 * Contains a region label and its subregions.
 */
public final class RegionOption implements KeyValue, Parcelable {
    /**
     * Android finds this field by the name CREATOR when unparceling RegionOption.
     */
    public static final Parcelable.Creator<RegionOption> CREATOR = new RegionOptionCreator();
    @SerializedName("label")
    private String label;
    @SerializedName("subregions")
    private LabeledToken[] subregions;

    public RegionOption(Parcel src) {
        this.label = src.readString();
        // createTypedArray must use LabeledToken.CREATOR and must follow the label read, matching
        // writeTypedArray and its order in writeToParcel.
        this.subregions = src.createTypedArray(LabeledToken.CREATOR);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || obj.getClass() != RegionOption.class) return false;
        final RegionOption other = (RegionOption) obj;
        // Arrays.equals compares the subregions element by element, using LabeledToken.equals.
        return Objects.equals(other.label, this.label)
                && Arrays.equals(other.subregions, this.subregions);
    }

    @Override
    public String getKey() {
        return label;
    }

    @Override
    public Object getValue() {
        // Returns the same subregions array the object holds, so changes a caller makes show up
        // here; getSubregions behaves the same way.
        return subregions;
    }

    @Override
    public final int hashCode() {
        // The subregions are hashed with Arrays.hashCode so the hash follows element contents, as
        // equals does.
        return Objects.hash(this.label, Arrays.hashCode(this.subregions));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeString(this.label);
        dst.writeTypedArray(this.subregions, flags);
    }

    @Override
    public final String toString() {
        return label;
    }

    public final LabeledToken[] getSubregions() { return subregions; }

}
