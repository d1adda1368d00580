// Stand-in for datatransport TransportContext.
package com.google.android.datatransport.runtime;

public class TransportContext {
    public static j2.t_2 builder() {
        return new j2.t_2(0);
    }
}
