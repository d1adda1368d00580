package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Provides a container for Hike-related entities, including the actual [Hike] object, the
 * engagement data and the trip reports pertaining to the hike.
 */
public class HikeBundle {
    /**
     * The keys are hyphenated, so these annotations are the only mapping. The Java field names can
     * change, but the key strings cannot.
     */
    @SerializedName("hike-id")
    private String hikeId;
    @SerializedName("hike-data")
    private Hike hikeData;
    @SerializedName("engagement-data")
    private TripReportEntry engagementData;
    /**
     * Null, not an empty list, when the JSON has no "tripreport-data" key.
     */
    @SerializedName("tripreport-data")
    private List<TripReportDetails> tripReports;

    /**
     * Contains hike specific data.
     *
     * @return hike data
     */
    public final Hike getHikeData() {
        return hikeData;
    }

    /**
     * Engagement data of the hike.
     *
     * @return engagement data
     */
    public final TripReportEntry getEngagementData() {
        return engagementData;
    }

    /**
     * Returns hike id associated to the HikeBundle
     *
     * @return hike id
     */
    public final String getHikeId() {
        return hikeId;
    }

    /**
     * Returns A list of trip reports about hike.
     * @return trip reports
     */
    public final List<TripReportDetails> getTripReports() {
        return tripReports;
    }
}
