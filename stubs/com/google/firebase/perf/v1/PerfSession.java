// Stand-in for Firebase Perf PerfSession proto.
package com.google.firebase.perf.v1;

public class PerfSession {
}
