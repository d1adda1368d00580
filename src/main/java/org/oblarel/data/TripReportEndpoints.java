/*
 * Gson model of a trip report endpoint block holding both a GET entry and a POST entry, which
 * EndpointsResponse reads through the static accessors.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

class TripReportEndpoints {
    @SerializedName("GET")
    private TripReportSearchFilters get;
    @SerializedName("POST")
    private ConditionFilters post;
    public static TripReportSearchFilters getGet(TripReportEndpoints tripReportEndpoints) {
        return tripReportEndpoints.get;
    }

    public static ConditionFilters getPost(TripReportEndpoints tripReportEndpoints) {
        return tripReportEndpoints.post;
    }
}
