// Stand-in for Room's InvalidationTracker.Observer as held in the tracker's internal observer map.
package invalidation;

public abstract class TableObserver {
}
