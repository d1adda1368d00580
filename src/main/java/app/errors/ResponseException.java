package app.errors;

/** A response that arrived but could not be used. */
public class ResponseException extends RuntimeException {
    public ResponseException(String message) {
        super(message);
    }
}
