/*
 * Gson request body that serializes the given HikeUpdate list under "updates", keeping the
 * caller's list reference.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class UpdateList {
    @SerializedName("updates")
    private final List<HikeUpdate> updates;

    public UpdateList(ArrayList<HikeUpdate> updates) {
        this.updates = updates;
    }
}
