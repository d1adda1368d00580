package app.report;

import app.errors.NetworkException;
import app.errors.ResponseException;

import org.oblarel.WTAApplication;

/**
 * One cacheable response: fetch loads it, isValid decides whether it is stored, and fileName names
 * its file under offlineSettings.
 */
public abstract class OfflineRequest {

    public final Class responseType;
    public final String fileName;

    /**
     * Return the flag for the offline request.
     *
     * @param response {Object}
     */
    public abstract boolean isValid(Object response);

    /**
     * Fetch the response from the server.
     *
     * @param app {WTAApplication}
     */
    public abstract Object fetch(WTAApplication app)
        throws NetworkException, ResponseException;

    /**
     * Constructor.
     */
    public OfflineRequest(Class responseType, String fileName) {
        this.responseType = responseType;
        this.fileName     = fileName;
    }
}
