// Stand-in for datatransport's TransportContext (not served).
package runtime;

import com.google.android.datatransport.Priority;

public class TransportScope {
    public Priority priority = Priority.DEFAULT;

    public TransportScope withPriority(Priority priority) {
        TransportScope scope = new TransportScope();
        scope.priority = priority;
        return scope;
    }
}
