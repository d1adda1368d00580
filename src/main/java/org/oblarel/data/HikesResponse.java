/*
 * Gson model of a hikes listing with a last-modified date, exposing only the hike array.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class HikesResponse {
    @SerializedName("lastModifiedDate")
    private Date lastModified;
    @SerializedName("hikes")
    private Hike[] hikes;
    public final Hike[] getHikes() {
        return this.hikes;
    }
}
