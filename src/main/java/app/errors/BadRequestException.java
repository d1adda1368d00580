package app.errors;

import org.oblarel.data.ApiError;

/** HTTP 400 from the web service. */
public class BadRequestException extends NetworkException {
    public BadRequestException(String message, ApiError[] errors) {
        super(message, errors);
    }
}
