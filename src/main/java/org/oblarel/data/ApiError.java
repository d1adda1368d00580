package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "errors" array of an API error body.
 */
public final class ApiError {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
