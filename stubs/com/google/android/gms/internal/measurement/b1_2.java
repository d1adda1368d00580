// Stand-in for GMS measurement's event-listener binder wrapper.
package com.google.android.gms.internal.measurement;

public class b1_2 {
    public final o5.b_2 listener;

    public b1_2(o5.b_2 listener) {
        this.listener = listener;
    }
}
