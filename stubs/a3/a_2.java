// Stand-in for datatransport PriorityMapping (b = valueOf(int)).
package a3;

import com.google.android.datatransport.Priority;

public class a_2 {
    public static Priority b(int value) {
        Priority[] values = Priority.values();
        return value >= 0 && value < values.length ? values[value] : Priority.DEFAULT;
    }
}
