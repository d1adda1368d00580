// Stand-in for a GMS measurement phenotype flag check.
package com.google.android.gms.internal.measurement;

public class p8_2 {
    public static void c() {
    }
}
