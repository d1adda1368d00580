// Stand-in for Room's internal InvalidationTracker.ObserverWrapper.
package invalidation;

public class ObserverEntry {
}
