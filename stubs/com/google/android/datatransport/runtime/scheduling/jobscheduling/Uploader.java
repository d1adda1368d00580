// Stand-in for datatransport's Uploader (not served): uploads a transport context's events.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

public class Uploader {
    public void upload(TransportContext context, int attemptNumber) {
    }
}
