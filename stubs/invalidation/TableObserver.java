// Stand-in for Room's InvalidationTracker.Observer as held in the tracker's internal observer map.
package invalidation;

import java.util.Set;

public abstract class TableObserver {
    public abstract void onInvalidated(Set<String> tables);
}
