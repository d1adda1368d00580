// Stand-in for datatransport's schedule callback (a = onSchedule(Exception)).
package com.google.android.datatransport;

public interface TransportScheduleCallback {
    void a(Exception e);
}
