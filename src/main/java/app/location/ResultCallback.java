/*
 * Receives the outcome of a location request: either a wrapped result or an exception.
 */
package app.location;

public interface ResultCallback {
    void onSuccess(Object result);
    void onFailure(Exception exception);
}
