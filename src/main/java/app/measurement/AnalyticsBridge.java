/*
 * Implements ScionApi over a single f1_2. Setters and event calls are queued through b and return
 * at once. The string and long getters each queue a w0_2 that differs only by its int argument,
 * then block on an e0_2 for up to 500 ms, or 50 ms for a(). e, f and h call f1_2 synchronously.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.f1_2;
import com.google.android.gms.internal.measurement.r0_2;
import com.google.android.gms.internal.measurement.s0_2;
import com.google.android.gms.internal.measurement.u0_2;
import com.google.android.gms.internal.measurement.w0_2;
import com.google.android.gms.internal.measurement.z0_2;

import java.util.List;
import java.util.Map;
import java.util.Random;

import measurement.ScionApi;

/**
 * Adapter that forwards every call to one measurement SDK core (f1_2). The getters queue a request
 * through its b and then wait on a bundle receiver (e0_2) for the reply.
 */
public final class AnalyticsBridge
implements ScionApi {
    public final f1_2 measurement;

    public AnalyticsBridge(f1_2 measurement) {
        this.measurement = measurement;
    }

    @Override
    public final String a() {
        f1_2 sdk = this.measurement;
        // getClass() makes a null measurement fail with NullPointerException here, before anything
        // is queued.
        sdk.getClass();
        e0_2 receiver = new e0_2();
        sdk.b(new w0_2(sdk, receiver, 1));
        // Waits only 50 ms, a tenth of the other getters' timeout.
        return receiver.d(50L);
    }

    @Override
    public final void b(String value) {
        f1_2 sdk = this.measurement;
        sdk.getClass();
        sdk.b(new u0_2(sdk, value, 0));
    }

    @Override
    public final String c() {
        f1_2 sdk = this.measurement;
        sdk.getClass();
        e0_2 receiver = new e0_2();
        sdk.b(new w0_2(sdk, receiver, 4));
        return receiver.d(500L);
    }

    @Override
    public final void d(String first, String second, Bundle bundle) {
        f1_2 sdk = this.measurement;
        sdk.getClass();
        sdk.b(new s0_2(sdk, first, second, bundle, 0));
    }

    @Override
    public final List e(String first, String second) {
        // No queue and no wait: the call and its result go straight to f1_2.
        return this.measurement.e(first, second);
    }

    @Override
    public final Map f(String first, String second, boolean flag) {
        return this.measurement.f(first, second, flag);
    }

    @Override
    public final void g(String value) {
        f1_2 sdk = this.measurement;
        sdk.getClass();
        sdk.b(new u0_2(sdk, value, 1));
    }

    @Override
    public final int h(String value) {
        return this.measurement.c(value);
    }

    @Override
    public final String i() {
        f1_2 sdk = this.measurement;
        sdk.getClass();
        e0_2 receiver = new e0_2();
        sdk.b(new w0_2(sdk, receiver, 3));
        return receiver.d(500L);
    }

    @Override
    public final void j(Bundle bundle) {
        f1_2 sdk = this.measurement;
        sdk.getClass();
        sdk.b(new r0_2(sdk, bundle, 0));
    }

    @Override
    public final void k(String first, String second, Bundle bundle) {
        f1_2 sdk = this.measurement;
        sdk.getClass();
        // Unlike d, which queues an s0_2, this queues a z0_2 with the flag true.
        sdk.b(new z0_2(sdk, first, second, bundle, true));
    }

    @Override
    public final long l() {
        f1_2 sdk = this.measurement;
        sdk.getClass();
        e0_2 receiver = new e0_2();
        sdk.b(new w0_2(sdk, receiver, 2));
        // Reads the reply as a Long through e0_2.C; a null result sends control to the fallback
        // below.
        Long result = (Long)e0_2.C(receiver.c(500L), Long.class);
        if (result == null) {
            // No value arrived in time: fall back to a locally generated one
            long nanoTime = System.nanoTime();
            // Dereferences sdk.b, which throws if it is null; the time itself comes from
            // System.currentTimeMillis.
            sdk.b.getClass();
            long currentTime = System.currentTimeMillis();
            // Seeds Random with nanoTime XOR currentTimeMillis and adds the pre-incremented
            // counter sdk.f. The first fallback, with f at 0, adds 1, and each later one adds one
            // more; the sum may wrap.
            return new Random(nanoTime ^ currentTime).nextLong() + ++sdk.f;
        }
        return result;
    }

    @Override
    public final String m() {
        f1_2 sdk = this.measurement;
        sdk.getClass();
        e0_2 receiver = new e0_2();
        sdk.b(new w0_2(sdk, receiver, 0));
        return receiver.d(500L);
    }
}
