/*
 * Gson model of the endpoint map, holding the Hikes, TripReports2 and DeleteUserAccount blocks,
 * which EndpointsResponse reads through these static accessors.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

class ApiEndpoints {
    @SerializedName("Hikes")
    private GetEndpoints hikes;
    @SerializedName("TripReports2")
    private TripReportEndpoints tripReports;
    @SerializedName("DeleteUserAccount")
    private PostEndpoints deleteAccount;

    /**
     * Dereferences its argument directly, so callers check it for null first, as EndpointsResponse
     * does.
     */
    public static GetEndpoints getHikes(ApiEndpoints apiEndpoints) {
        return apiEndpoints.hikes;
    }

    public static TripReportEndpoints getTripReports(ApiEndpoints apiEndpoints) {
        return apiEndpoints.tripReports;
    }

    public static PostEndpoints getDeleteAccount(ApiEndpoints apiEndpoints) {
        return apiEndpoints.deleteAccount;
    }
}
