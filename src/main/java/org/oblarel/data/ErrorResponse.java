/*
 * Unwraps the "data" object of an error body; getMessage returns empty text when that object is
 * absent.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class ErrorResponse {
    @SerializedName("data")
    private ErrorMessage data;

    public String getMessage() {
        return this.data != null ? ErrorMessage.getMessage(this.data) : "";
    }
}
