package app.errors;

import org.oblarel.data.ApiError;

/** HTTP 401 from the web service: the token was refused. */
public class ReportSubmitException extends NetworkException {
    public ReportSubmitException(String message, ApiError[] errors) {
        super(message, errors);
    }
}
