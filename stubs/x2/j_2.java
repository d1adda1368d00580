// Stand-in for datatransport SQLiteEventStore.Function (apply).
package x2;

public interface j_2 {
    Object apply(Object input);
}
