// Stand-in for Room's internal InvalidationTracker.ObserverWrapper.
package invalidation;

import java.util.HashSet;
import java.util.Set;

public class ObserverEntry {
    public TableObserver observer;
    public String[] tableNames = new String[0];

    /** Tells the observer which of the given tables it watches (names compared ignoring case); none, no call. */
    public void notifyByTableNames(String[] tables) {
        Set<String> invalidated = new HashSet<>();
        for (String table : tables) {
            for (String name : tableNames) {
                if (name.equalsIgnoreCase(table)) invalidated.add(name);
            }
        }
        if (!invalidated.isEmpty()) observer.onInvalidated(invalidated);
    }
}
