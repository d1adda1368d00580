/*
 * Gson wrapper whose JSON "data" array becomes the list getData returns.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TripReportEntryListResponse {
    @SerializedName("data")
    private List<TripReportEntry> data;

    public List<TripReportEntry> getData() {
        return data;
    }
}
