/*
 * Holds the superregion and subregion names of a region, parsed by Gson and parcelled for Android;
 * Region compares and hashes it as one of its fields. Both strings are written superregion first,
 * and the Parcel constructor reads them back in that order.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class RegionTokens implements Parcelable {
    @SerializedName("superregion")
    private String superregion;
    @SerializedName("subregion")
    private String subregion;
    public static final Parcelable.Creator<RegionTokens> CREATOR = new RegionTokensCreator();

    public RegionTokens() {
    }

    /**
     * Requires the exact class; both names are compared with Objects.equals, so two null names
     * count as equal.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o != null) {
            Class class1 = o.getClass();
            if (RegionTokens.class == class1) {
                org.oblarel.data.RegionTokens regiontokens1 = (org.oblarel.data.RegionTokens) o;
                if (!Objects.equals(regiontokens1.superregion, superregion))
                    return false;
                return Objects.equals(regiontokens1.subregion, subregion);
            }
        }
        return false;
    }

    /**
     * Hashes the same two fields that equals compares, so equal objects hash alike.
     */
    public final int hashCode() {
        return Objects.hash(new Object[]{superregion, subregion});
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(superregion);
        parcel.writeString(subregion);
    }

    public RegionTokens(Parcel parcel) {
        superregion = parcel.readString();
        subregion = parcel.readString();
    }

    public final String getSuperregion() {
        return superregion;
    }

    public final String getSubregion() {
        return subregion;
    }
}
