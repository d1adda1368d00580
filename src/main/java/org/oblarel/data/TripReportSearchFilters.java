/*
 * Holds the choices for each trip report search filter, read by Gson from capitalized keys.
 * Regions are RegionOption objects with their subregions, and every other filter is a LabeledToken
 * array. Fields are package-private, and a key missing from the JSON leaves its array null.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

/**
 * Contains the values for filters used when searching hikes.
 */
public final class TripReportSearchFilters {

    @SerializedName("Regions")
    RegionOption[] regions;
    @SerializedName("Months")
    LabeledToken[] months;
    @SerializedName("TripConditions")
    LabeledToken[] tripConditions;
    @SerializedName("HikeTypes")
    LabeledToken[] hikeTypes;
    @SerializedName("RoadConditions")
    LabeledToken[] roadConditions;
    @SerializedName("ReportFeatures")
    LabeledToken[] reportFeatures;
    @SerializedName("TrailHighlights")
    LabeledToken[] trailHighlights;
    @SerializedName("SortOn")
    LabeledToken[] sortOn;

    /**
     * Each getter returns the stored array itself, so a caller's changes affect this object and a
     * null here means the key was absent.
     */
    public LabeledToken[] getHikeTypes() {
        return hikeTypes;
    }

    public LabeledToken[] getMonths() {
        return months;
    }

    public RegionOption[] getRegions() {
        return regions;
    }

    public LabeledToken[] getReportFeatures() {
        return reportFeatures;
    }

    public LabeledToken[] getRoadConditions() {
        return roadConditions;
    }

    public LabeledToken[] getTrailHighlights() {
        return trailHighlights;
    }

    public LabeledToken[] getTripConditions() {
        return tripConditions;
    }
}
