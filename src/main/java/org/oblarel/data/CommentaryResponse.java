package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps a JSON object whose "data" key holds one Commentary. getData is null when that key is
 * absent.
 */
public final class CommentaryResponse {
    @SerializedName("data")
    private Commentary data;

    public Commentary getData() {
        return this.data;
    }
}
