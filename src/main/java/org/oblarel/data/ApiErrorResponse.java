/*
 * Holds the error array that Gson reads from the "errors" key of an API error body.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

/**
 * Unmarshalling target for API error.
 */
public final class ApiErrorResponse {

    @SerializedName("errors")
    private ApiError[] errors;

    public ApiError[] getErrors() {
        return errors;
    }
}
