// Stand-in for a Runnable queued on the GMS measurement SDK: beginAdUnitExposure (0) / endAdUnitExposure (1) call.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class u0_2 implements Runnable {
    public final Object[] args;

    public u0_2(f1_2 sdk, String value, int kind) {
        this.args = new Object[] {sdk, value, kind};
    }

    @Override
    public void run() {
    }
}
