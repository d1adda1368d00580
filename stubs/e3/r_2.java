// Stand-in for gms com.google.android.gms.common.api.internal.RemoteCall (play-services-base, not served).
package e3;

public interface r_2 {
    void accept(Object client, Object taskCompletionSource);
}
