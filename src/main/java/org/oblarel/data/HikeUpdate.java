/*
 * Gson request body saying whether one hike is completed and when; the constructor formats the
 * completion Date into the "datetime" string with DateFormatter, so only that string is
 * serialized.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import util.DateFormatter;

public class HikeUpdate {
    @SerializedName("hike-id")
    private final String hikeId;
    @SerializedName("completed")
    private final boolean completed;
    @SerializedName("datetime")
    private final String datetime;

    public HikeUpdate(String hikeId, boolean completed, Date completedOn) {
        this.hikeId = hikeId;
        this.completed = completed;
        this.datetime = DateFormatter.format(completedOn);
    }
}
