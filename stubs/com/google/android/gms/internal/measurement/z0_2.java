// Stand-in for a Runnable queued on the GMS measurement SDK: logEvent call.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class z0_2 implements Runnable {
    public final Object[] args;

    public z0_2(f1_2 sdk, String first, String second, Bundle bundle, boolean flag) {
        this.args = new Object[] {sdk, first, second, bundle, flag};
    }

    @Override
    public void run() {
    }
}
