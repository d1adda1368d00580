// Stand-in for a Room InvalidationTracker internal (library-internal, no public counterpart): its static default flags.
package invalidation;

public final class DatabaseFlags {
    public static final int defaultFlags = 0;
}
