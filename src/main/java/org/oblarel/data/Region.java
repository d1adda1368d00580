/*
 * Describes a region with coordinates, a name, a static map URL and nested RegionTokens, parsed by
 * Gson from capitalized JSON keys and parcelled for Android. equals and hashCode cover the same
 * five fields, so equal regions hash alike and can serve as map or set keys. The Parcel
 * constructor reads the fields in the order writeToParcel writes them.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class Region implements Parcelable {
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;
    @SerializedName("RegionTokens")
    private RegionTokens regionTokens;
    @SerializedName("Region")
    private String region;
    @SerializedName("StaticMapboxURL")
    private String staticMapUrl;
    public static final Parcelable.Creator<Region> CREATOR = new RegionCreator();

    public Region() {
    }

    /**
     * Requires the exact class, then compares coordinates with Double.compare, so NaN equals NaN
     * but 0.0 differs from -0.0, then compares region, static map URL and tokens, each null-safe
     * through Objects.equals.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o != null) {
            Class class1 = o.getClass();
            if (Region.class == class1) {
                org.oblarel.data.Region region1 = (org.oblarel.data.Region) o;
                if (Double.compare(region1.latitude, latitude) != 0)
                    return false;
                if (Double.compare(region1.longitude, longitude) != 0)
                    return false;
                if (Objects.equals(region1.region, region))
                    if (Objects.equals(region1.staticMapUrl, staticMapUrl))
                        return Objects.equals(region1.regionTokens, regionTokens);
                return false;
            }
        }
        return false;
    }

    public final int hashCode() {
        return Objects.hash(new Object[]{
                Double.valueOf(latitude), Double.valueOf(longitude), region, staticMapUrl, regionTokens
        });
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(region);
        parcel.writeString(staticMapUrl);
        // The tokens are written as a nested Parcelable and recreated on read with RegionTokens'
        // class loader.
        parcel.writeParcelable(regionTokens, flags);
    }

    public Region(Parcel parcel) {
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        region = parcel.readString();
        staticMapUrl = parcel.readString();
        regionTokens = ((RegionTokens) parcel.readParcelable(RegionTokens.class.getClassLoader()));
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final String getRegion() {
        return region;
    }

    public final RegionTokens getRegionTokens() {
        return regionTokens;
    }

    public final String getStaticMapUrl() {
        return staticMapUrl;
    }

    /**
     * A zero in either coordinate counts as no coordinates, e.g. latitude 47.6 with longitude 0.0
     * returns false.
     */
    public final boolean hasCoordinates() {
        return latitude != 0 && longitude != 0;
    }
}
