// Stand-in for datatransport TransportContext.
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Priority;

/**
 * Holds a priority only, with no backend name or extras.
 */
public class TransportContext {
    public Priority priority = Priority.DEFAULT;

    public static j2.t_2 builder() {
        return new j2.t_2(0);
    }

    public TransportContext withPriority(Priority priority) {
        TransportContext context = new TransportContext();
        context.priority = priority;
        return context;
    }
}
