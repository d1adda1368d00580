// Stand-in for datatransport's TransportContext (not served).
package runtime;

import events.EventPriority;

public class TransportScope {
    public EventPriority priority = EventPriority.DEFAULT;

    public TransportScope withPriority(EventPriority priority) {
        TransportScope scope = new TransportScope();
        scope.priority = priority;
        return scope;
    }
}
