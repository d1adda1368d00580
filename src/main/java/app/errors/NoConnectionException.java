package app.errors;

/** The device is offline, so no call was made. */
public class NoConnectionException extends NetworkException {
    public NoConnectionException() {
    }
}
