// Stand-in for com.google.android.gms.common.api.GoogleApiClient (play-services-base, not on the class path): only the nested types named.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }
}
