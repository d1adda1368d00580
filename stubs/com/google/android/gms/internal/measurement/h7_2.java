// Stand-in for a GMS measurement phenotype flag holder (j.a() = flag values).
package com.google.android.gms.internal.measurement;

public class h7_2 {
    public static final h7_2 j = new h7_2();

    public Object a() {
        return this;
    }
}
