/*
 * Collects one hike search's criteria in public mutable fields that callers set directly. The
 * defaults are distance 0 to 25, minRating -1, offset 0 and radius 5000 meters. writeToParcel and
 * the Parcel constructor mirror each other field by field. label, page, pageSize, proximityRadius
 * and requiredPasses are left out, so they come back as null, zero or an empty list.
 */
package org.oblarel.data;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Hike search parameters. Parcelable; only some of the fields are written
 * to the parcel.
 */
public final class SearchParams implements Parcelable {

    public static final Creator<SearchParams> CREATOR = new SearchParamsCreator();
    /**
     * A read-only view over a fresh SearchRatingOptions. It keeps that map's insertion order.
     */
    public static final Map<String, String> RATING_OPTIONS_MAP = Collections
            .unmodifiableMap(new SearchRatingOptions());

    public String label;
    /**
     * The lists are created here so they exist before the Parcel constructor's readStringList
     * fills them in place. Because they are parcelled as string lists, their elements must be
     * Strings.
     */
    public List accessibilityFilters = new ArrayList<>();
    public List conditions = new ArrayList<>();
    public List features = new ArrayList<>();
    public float maxDistance = 25.0f;
    public float minDistance = 0f;
    public float minRating = -1.0f;
    public int offset = 0;
    public int page;
    public int pageSize;
    public List regions = new ArrayList<>();
    public int radiusMeters = 5000;
    /** Not parcelled; 0 leaves the search radius to the service. */
    public float proximityRadius;
    public List requiredPasses = new ArrayList<>();

    public String keyword;
    public double[] latLng;
    public String sortField;
    public String sortOrder;

    public SearchParams() {
    }

    public SearchParams(Parcel in) {
        this.keyword = in.readString();
        // createDoubleArray gives null when latLng was written as null, so a search without
        // coordinates stays without them.
        this.latLng = in.createDoubleArray();
        this.minRating = in.readFloat();
        this.sortField = in.readString();
        this.sortOrder = in.readString();
        this.offset = in.readInt();
        this.radiusMeters = in.readInt();
        this.minDistance = in.readFloat();
        this.maxDistance = in.readFloat();

        // Must follow the list order of writeToParcel: regions, features, conditions, then
        // accessibility filters.
        in.readStringList(this.regions);
        in.readStringList(this.features);
        in.readStringList(this.conditions);
        in.readStringList(this.accessibilityFilters);
    }

    public int describeContents() {
        return 0;
    }

    public void setCoordinates(Location p) {
        // Stores latitude first and longitude second in a new two-element array.
        this.latLng = new double[]{p.getLatitude(), p.getLongitude()};
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyword);
        dest.writeDoubleArray(this.latLng);
        dest.writeFloat(this.minRating);
        dest.writeString(this.sortField);
        dest.writeString(this.sortOrder);
        dest.writeInt(this.offset);
        dest.writeInt(this.radiusMeters);
        dest.writeFloat(this.minDistance);
        dest.writeFloat(this.maxDistance);

        dest.writeStringList(this.regions);
        dest.writeStringList(this.features);
        dest.writeStringList(this.conditions);
        dest.writeStringList(this.accessibilityFilters);
    }
}
