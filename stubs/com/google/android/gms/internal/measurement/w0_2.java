// Stand-in for a Runnable queued on the GMS measurement SDK: getter with a result receiver (0-4).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class w0_2 implements Runnable {
    public final Object[] args;

    public w0_2(f1_2 sdk, e0_2 receiver, int kind) {
        this.args = new Object[] {sdk, receiver, kind};
    }

    @Override
    public void run() {
    }
}
