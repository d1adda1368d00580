// Stand-in for a Runnable queued on the GMS measurement SDK (0 = setDefaultEventParameters, 1 = register event listener).
package com.google.android.gms.internal.measurement;

public final class r0_2 implements Runnable {
    public final f1_2 sdk;
    public final Object value;
    public final int kind;

    public r0_2(f1_2 sdk, Object value, int kind) {
        this.sdk = sdk;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
