// Stand-in for datatransport's TransportImpl (not served): the transport context.
package com.google.android.datatransport.runtime;

public class TransportImpl {
    public TransportContext context;
}
