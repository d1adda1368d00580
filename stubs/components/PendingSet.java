// Stand-in for firebase-components' LazySet internals (Firebase not served).
package components;

import java.util.HashSet;
import java.util.Set;

public class PendingSet {
    public Set resolved;
    public final Set pending = new HashSet();
}
