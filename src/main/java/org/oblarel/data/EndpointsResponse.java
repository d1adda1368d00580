/*
 * Wraps the endpoint map found under the JSON data key and hands out one request block per
 * operation. Each getter walks data, then the named block, then its GET or POST entry, and returns
 * null when data or that block is absent, so callers must handle null.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class EndpointsResponse {
    @SerializedName("data")
    private ApiEndpoints endpoints;

    public final FormTextResponse getPostEndpoint() {
        ApiEndpoints apiEndpoints = this.endpoints;
        // Reads the POST entry of the DeleteUserAccount block, not a Hikes or trip report entry.
        return apiEndpoints != null && ApiEndpoints.getDeleteAccount(apiEndpoints) != null ?
                PostEndpoints.getPost(ApiEndpoints.getDeleteAccount(this.endpoints))
                : null;
    }

    /**
     * Reads the GET entry of the Hikes block.
     */
    public final SearchFilters getGetEndpoint() {
        ApiEndpoints apiEndpoints = this.endpoints;
        return apiEndpoints != null && ApiEndpoints.getHikes(apiEndpoints) != null ?
                GetEndpoints.getGet(ApiEndpoints.getHikes(this.endpoints))
                : null;
    }

    public final ConditionFilters getTripReportPost() {
        ApiEndpoints apiEndpoints = this.endpoints;
        return apiEndpoints != null && ApiEndpoints.getTripReports(apiEndpoints) != null ?
                TripReportEndpoints.getPost(ApiEndpoints.getTripReports(this.endpoints))
                : null;
    }

    public final TripReportSearchFilters getTripReportGet() {
        ApiEndpoints apiEndpoints = this.endpoints;
        return apiEndpoints != null && ApiEndpoints.getTripReports(apiEndpoints) != null ?
                TripReportEndpoints.getGet(ApiEndpoints.getTripReports(this.endpoints))
                : null;
    }

    /**
     * True only when the data key was absent or null in the JSON.
     */
    public final boolean isEmpty() {
        return this.endpoints == null;
    }
}
