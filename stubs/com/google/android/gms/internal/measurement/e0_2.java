// Stand-in for GMS measurement's result receiver (zzbz): waits for a Bundle reply; C = read a typed value from it.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class e0_2 {
    private final CountDownLatch latch = new CountDownLatch(1);
    private Bundle result;

    public void a(Bundle bundle) {
        result = bundle;
        latch.countDown();
    }

    public Bundle c(long timeoutMillis) {
        try {
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
        return result;
    }

    public String d(long timeoutMillis) {
        return (String) C(c(timeoutMillis), String.class);
    }

    public static Object C(Bundle bundle, Class type) {
        if (bundle == null) {
            return null;
        }
        Object value = bundle.get("r");
        if (value == null) {
            return null;
        }
        return type.cast(value);
    }
}
