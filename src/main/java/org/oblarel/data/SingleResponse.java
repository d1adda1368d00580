package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps a JSON object whose "data" key holds one TripReport. getData is null when that key is
 * absent.
 */
public final class SingleResponse {
    @SerializedName("data")
    private TripReport data;

    public TripReport getData() {
        return this.data;
    }
}
