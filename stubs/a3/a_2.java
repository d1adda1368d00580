// Stand-in for datatransport PriorityMapping (b = valueOf(int)).
package a3;

public class a_2 {
    public static o2.c_2 b(int value) {
        o2.c_2[] values = o2.c_2.values();
        return value >= 0 && value < values.length ? values[value] : o2.c_2.DEFAULT;
    }
}
