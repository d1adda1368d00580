// Stand-in for Room's RoomDatabase internals (the invalidation tracker field; Room internals are not public API).
package invalidation;

public class Database {
    public TableTracker tracker;
}
