/*
 * Gson model whose reply splits hike references into "accepted" and "rejected" lists; the private
 * constructor leaves creation to Gson, and each static getter takes the instance it reads.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class HikeUpdateResult {
    private HikeUpdateResult() {}

    @SerializedName("accepted")
    private List<HikeReference> accepted;

    @SerializedName("rejected")
    private List<HikeReference> rejected;

    public static List<HikeReference> getAccepted(HikeUpdateResult r) {
        return r.accepted;
    }

    public static List<HikeReference> getRejected(HikeUpdateResult r) {
        return r.rejected;
    }
}
