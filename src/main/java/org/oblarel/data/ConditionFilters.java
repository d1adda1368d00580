/*
 * Holds the option lists that Gson reads for trip condition filters: eight LabeledToken arrays,
 * one for each JSON key from "Bugs" to "TrailConditions". Each getter returns its array itself
 * rather than a copy, so changes a caller makes show up in this object. A key missing from the
 * JSON leaves its array null, so callers must check for null before iterating.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class ConditionFilters {
    @SerializedName("Bugs")
    private LabeledToken[] bugs;
    @SerializedName("Companions")
    private LabeledToken[] companions;
    @SerializedName("Features")
    private LabeledToken[] features;
    @SerializedName("HikeType")
    private LabeledToken[] hikeType;
    @SerializedName("TrailObstacles")
    private LabeledToken[] trailObstacles;
    @SerializedName("RoadConditions")
    private LabeledToken[] roadConditions;
    @SerializedName("SnowConditions")
    private LabeledToken[] snowConditions;
    @SerializedName("TrailConditions")
    private LabeledToken[] trailConditions;

    public LabeledToken[] getBugs() {
        return this.bugs;
    }

    public LabeledToken[] getCompanions() {
        return this.companions;
    }

    public LabeledToken[] getFeatures() {
        return this.features;
    }

    public LabeledToken[] getHikeType() {
        return this.hikeType;
    }

    public LabeledToken[] getTrailObstacles() {
        return this.trailObstacles;
    }

    public LabeledToken[] getRoadConditions() {
        return this.roadConditions;
    }

    public LabeledToken[] getSnowConditions() {
        return this.snowConditions;
    }

    public LabeledToken[] getTrailConditions() {
        return this.trailConditions;
    }
}
