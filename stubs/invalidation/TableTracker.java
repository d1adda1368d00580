// Stand-in for Room's InvalidationTracker internals (its observer map is internal).
package invalidation;

import java.util.ArrayList;
import java.util.List;

public class TableTracker {
    public final List observers = new ArrayList();
}
