// Stand-in for Firebase Perf Counter (i = name, j = count).
package com.google.firebase.perf.metrics;

import java.util.concurrent.atomic.AtomicLong;

public class Counter {
    public String i;
    public final AtomicLong j = new AtomicLong();
}
