package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

/**
 * The fields are package-private, so other classes in org.oblarel.data can set them. The getters
 * return the arrays themselves, and regions holds RegionOption rather than LabeledToken.
 */
public final class SearchFilters {
    @SerializedName("Accessibility")
    LabeledToken[] accessibility;
    @SerializedName("Companions")
    LabeledToken[] companions;
    @SerializedName("Features")
    LabeledToken[] features;
    @SerializedName("Regions")
    RegionOption[] regions;
    @SerializedName("RequiredPasses")
    LabeledToken[] requiredPasses;
    @SerializedName("SortOn")
    LabeledToken[] sortOn;

    public LabeledToken[] getAccessibility() {
        return this.accessibility;
    }

    public LabeledToken[] getCompanions() {
        return this.companions;
    }

    public LabeledToken[] getFeatures() {
        return this.features;
    }

    public RegionOption[] getRegions() {
        return this.regions;
    }

    public LabeledToken[] getRequiredPasses() {
        return this.requiredPasses;
    }

    public LabeledToken[] getSortOn() {
        return this.sortOn;
    }
}
