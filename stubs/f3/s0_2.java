// Stand-in for gms internal cancel-token binder proxy (ICancelToken.Stub.Proxy).
package f3;

import android.os.IBinder;

public class s0_2 extends p3.a_2 {
    public s0_2(IBinder remote) {
        super(remote, "com.google.android.gms.common.internal.ICancelToken", 0);
    }
}
