/*
 * Holds an action's id and status string, as read by Gson or built directly; both fields are
 * final, and there are no setters.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the status of an action.
 */
public final class StatusResult {
    @SerializedName("id")
    private final String id;
    @SerializedName("status")
    private final String status;

    public StatusResult(String id, String status) {
        this.id = id;
        this.status = status;
    }

    public final String getId() {
        return id;
    }

    public final String getStatus() {
        return status;
    }
}
