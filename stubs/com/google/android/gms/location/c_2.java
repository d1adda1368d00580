// Stand-in for gms com.google.android.gms.location.LocationCallback.
package com.google.android.gms.location;

public abstract class c_2 {
    public void onLocationResult(LocationResult result) {
    }
}
