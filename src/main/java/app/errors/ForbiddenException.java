package app.errors;

/** HTTP 403 from the web service. */
public class ForbiddenException extends NetworkException {
    public ForbiddenException() {
    }
}
