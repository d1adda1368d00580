/*
 * Package-private holder for an error's "message" text, read through a static accessor.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

class ErrorMessage {
    @SerializedName("message")
    private String message;

    static String getMessage(ErrorMessage errorMessage) {
        return errorMessage.message;
    }
}
