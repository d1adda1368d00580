// Stand-in for a Runnable queued on the GMS measurement SDK: clearConditionalUserProperty-style call.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class s0_2 implements Runnable {
    public final Object[] args;

    public s0_2(f1_2 sdk, String first, String second, Bundle bundle, int kind) {
        this.args = new Object[] {sdk, first, second, bundle, kind};
    }

    @Override
    public void run() {
    }
}
