/*
 * Gson model holding one hike id, read from the JSON "hike-id" key.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public class HikeReference {
    @SerializedName("hike-id")
    private String hikeId;

    public String getHikeId() {
        return hikeId;
    }
}
