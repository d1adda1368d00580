// Stand-in for GMS measurement SDK core (zzef): a = log tag, e = listener pairs, h = remote service, b = queue a call, f = counter.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class f1_2 {
    public final String a = "FA";
    public final List e = new ArrayList();
    public Service h;
    public long f;
    public final Object b = new Object();

    public interface Service {
        void registerOnMeasurementEventListener(b1_2 wrapper) throws RemoteException;
    }

    public void b(Runnable call) {
        call.run();
    }

    public List e(String first, String second) {
        return Collections.emptyList();
    }

    public Map f(String first, String second, boolean flag) {
        return Collections.emptyMap();
    }

    public int c(String value) {
        return 25;
    }
}
