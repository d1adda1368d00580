// Stand-in for Firebase Perf PerfSession.
package com.google.firebase.perf.session;

import java.util.List;

public class PerfSession {
    public static com.google.firebase.perf.v1.PerfSession[] buildAndSortPerfSessions(List sessions) {
        return null;
    }
}
