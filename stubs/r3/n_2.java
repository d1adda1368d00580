// Stand-in for gms location's internal client (zzbe-like): H(request, callback) = getLastLocation call.
package r3;

public abstract class n_2 extends f3.e_2 {
    public abstract void H(com.google.android.gms.location.b_2 request, com.google.android.gms.location.g_2 callback);
}
