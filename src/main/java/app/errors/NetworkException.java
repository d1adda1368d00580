package app.errors;

import org.oblarel.data.ApiError;

/**
 * A failed call to the web service. errors holds the API errors of the response body, if any.
 */
public class NetworkException extends RuntimeException {
    public ApiError[] errors;

    public NetworkException() {
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

    public NetworkException(String message, ApiError[] errors) {
        super(message);
        this.errors = errors;
    }

    /** The API errors' messages, one a line; the exception's message when there are none. */
    public String getErrorMessage() {
        if (errors == null || errors.length == 0) {
            return getMessage();
        }
        StringBuilder builder = new StringBuilder();
        for (ApiError error : errors) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(error.getMessage());
        }
        return builder.toString();
    }
}
