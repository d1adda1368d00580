/*
 * Wraps a StatusResult array so that Gson writes it under the JSON key hikes.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class HikeArrayHolder {
    @SerializedName("hikes")
    private final StatusResult[] hikes;

    public HikeArrayHolder(StatusResult[] hikeResponseArray) {
        this.hikes = hikeResponseArray;
    }
}
