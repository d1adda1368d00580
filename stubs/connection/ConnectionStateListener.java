// Stand-in for play-services-base's GoogleApiClient connection callbacks (not on the class path), in the shape the code calls.
package connection;

public interface ConnectionStateListener {
    void onConnected();

    void onConnectionSuspended(int cause);
}
