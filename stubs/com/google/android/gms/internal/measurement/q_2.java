// Stands in for a play-services-measurement internal (not served): a string value of the
// measurement script interpreter.
package com.google.android.gms.internal.measurement;

public final class q_2 implements n_2 {
    public final String i;

    public q_2(String i) {
        this.i = i;
    }

    @Override
    public String c() {
        return i;
    }
}
