// Stand-in for datatransport Clock.
package com.google.android.datatransport.runtime.time;

public interface Clock {
    long getTime();
}
