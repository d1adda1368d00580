/*
 * Gson model of trip report statistics read from the capitalized keys "Count" and "MostRecent",
 * compared by value.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class TripReportStats {
    @SerializedName("Count")
    private int count;

    @SerializedName("MostRecent")
    private TripReportDetails mostRecent;

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TripReportStats that = (TripReportStats) obj;

        if (count != that.count) return false;
        // With counts equal, mostRecent decides: both null, or equal by TripReportDetails.equals.
        return mostRecent != null? mostRecent.equals(that.mostRecent) : that.mostRecent == null;

    }

    @Override public int hashCode() {
        int result = count;
        // Uses the 31 multiplier with 0 for a null mostRecent, matching equals; count 3 with no
        // mostRecent hashes to 93.
        result = 31 * result + (mostRecent != null? mostRecent.hashCode() : 0);
        return result;
    }

    public int getCount() {
        return count;
    }

    public TripReportDetails getMostRecent() {
        return mostRecent;
    }
}
