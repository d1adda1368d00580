// Stand-in for Firebase Perf Timer (i = wall-clock micros, j = high-resolution micros).
package com.google.firebase.perf.util;

public class Timer {
    public long i;
    public long j;
}
