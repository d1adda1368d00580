/*
 * Reads the JSON data block and delegates to HikeUpdateResult for the accepted and rejected lists
 * it carries.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class HikeUpdateResponse {
    @SerializedName("data")
    private HikeUpdateResult payload;

    public final List getAccepted() {
        return HikeUpdateResult.getAccepted(payload);
    }

    public final List getRejected() {
        return HikeUpdateResult.getRejected(payload);
    }
}
