// Stand-in for play-services-base's GoogleApiClient.ConnectionCallbacks target (not on the class path), in the shape the code calls.
package gms;

public interface ConnectionDelegate {
    void onConnected();

    void onConnectionSuspended(int cause);
}
